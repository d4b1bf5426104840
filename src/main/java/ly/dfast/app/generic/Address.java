/*
 * Carries one address between Android components as a Parcelable. writeToParcel flattens the eight
 * fields in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The public no-argument constructor and the setters let callers
 * build or edit an instance field by field.
 */
package ly.dfast.app.generic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address as stored in the addresses table. Latitude and longitude are kept as strings.
 */
public class Address implements Parcelable {

    private int id;
    private String fullName;
    private String phone;
    private String state;
    private String city;
    private String notes;
    private String lat;
    private String lng;

    public Address() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: id as an int, then the seven strings from
     * fullName to lng. Reordering either side silently moves every later value into the wrong
     * field.
     */
    protected Address(Parcel in) {
        id = in.readInt();
        fullName = in.readString();
        phone = in.readString();
        state = in.readString();
        city = in.readString();
        notes = in.readString();
        lat = in.readString();
        lng = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fullName);
        dest.writeString(phone);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(notes);
        dest.writeString(lat);
        dest.writeString(lng);
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by its exact name, CREATOR, and uses it to rebuild Address
     * objects and arrays from a Parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
