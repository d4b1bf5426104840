/*
 * Passes one menu item between Android components as a Parcelable, writing and reading id, name,
 * price and imagePath in one fixed order. The public constructor and setters build an instance
 * field by field.
 */
package ly.dfast.app.generic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One dish of a restaurant's menu.
 */
public class MenuItem implements Parcelable {

    private int id;
    private String name;
    private double price;
    private String imagePath;

    public MenuItem() {
    }

    /**
     * Must read in writeToParcel's order (int, string, double, string); any mismatch shifts or
     * corrupts the later fields.
     */
    protected MenuItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        price = in.readDouble();
        imagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild MenuItem objects and arrays from a
     * Parcel.
     */
    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
