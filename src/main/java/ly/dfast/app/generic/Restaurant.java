/*
 * Carries one restaurant between Android components as a Parcelable. writeToParcel flattens eight
 * strings, the price, the distance, three flags and the nested Route in a fixed order. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that order. Only
 * getters are public and there is no public constructor, so instances come from unparcelling or
 * from reflective filling, such as by the Gson converter the activities use.
 */
package ly.dfast.app.generic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A restaurant as the server lists it for one location: its distance in km from that location, the
 * delivery price there (0 when out of range) and the route to it.
 */
public class Restaurant implements Parcelable {

    private String id;
    private String name;
    private String foodType;
    private String address;
    private String path;
    private String workHours;
    private String latitude;
    private String longitude;
    private double deliveryPrice;
    private float distance;
    private boolean isWorking;
    private boolean isPinned;
    private boolean isActive;
    private Route route;

    protected Restaurant(Parcel in) {
        id = in.readString();
        name = in.readString();
        foodType = in.readString();
        address = in.readString();
        path = in.readString();
        workHours = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        deliveryPrice = in.readDouble();
        distance = in.readFloat();
        // Each boolean travels as one byte written as 1 for true and 0 for false; any nonzero byte
        // reads back as true.
        isWorking = in.readByte() != 0;
        isPinned = in.readByte() != 0;
        isActive = in.readByte() != 0;
        // Reading with Route's class loader lets the nested Parcelable be found. A null route
        // written by writeParcelable comes back as null.
        route = in.readParcelable(Route.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(foodType);
        dest.writeString(address);
        dest.writeString(path);
        dest.writeString(workHours);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeDouble(deliveryPrice);
        dest.writeFloat(distance);
        dest.writeByte((byte) (isWorking ? 1 : 0));
        dest.writeByte((byte) (isPinned ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeParcelable(route, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Restaurant> CREATOR = new Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel in) {
            return new Restaurant(in);
        }

        @Override
        public Restaurant[] newArray(int size) {
            return new Restaurant[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFoodType() {
        return foodType;
    }

    public String getAddress() {
        return address;
    }

    public String getPath() {
        return path;
    }

    public String getWorkHours() {
        return workHours;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public float getDistance() {
        return distance;
    }

    public boolean isWorking() {
        return isWorking;
    }

    public boolean getIsPinned() {
        return isPinned;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public Route getRoute() {
        return route;
    }
}
