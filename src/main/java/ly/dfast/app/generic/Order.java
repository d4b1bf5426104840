/*
 * Carries one order both from JSON and between screens. Gson fills the fields, and the class
 * implements Parcelable so an instance can travel in an Intent or Bundle. Every value, including
 * prices, ids and coordinates, is held as a string. writeToParcel and the Parcel constructor
 * mirror each other field for field, and CREATOR is how the platform rebuilds an Order from a
 * parcel.
 */
package ly.dfast.app.generic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Order implements Parcelable{
    /**
     * Gson maps this field to the JSON key OrderID. Fields without the annotation use their own
     * field name as the key, so renaming one changes which JSON key it reads.
     */
    @SerializedName("OrderID") private String OrderID;
    private String OrderReqTime;
    /**
     * Starts as null, and writeString and readString carry a null through the parcel unchanged.
     */
    private String OrederAccepteTime=null;
    private String OrderState;
    private String RestorantId;
    private String ClintId;
    private String DriverId;
    private String EmployeeId;
    private String OrderNote=null;
    private String PlaceID;
    /**
     * The prices are strings, so a caller has to parse them before doing any arithmetic.
     */
    private String TotalPrice;
    private String DelievryPrice;
    private String MenueId;
    private String test;

    private String RestaurantName;
    private String RestaurantAddress;
    /**
     * Read from the JSON key RestaurantImage into a lower-case field, which the getter and setter
     * also use.
     */
    @SerializedName("RestaurantImage") private String restaurantImage;

    //for location
    @SerializedName("Lat") private String lat =null;
    /**
     * Filled from the JSON keys Lat and Lng, kept as text rather than numbers, and null when
     * absent.
     */
    @SerializedName("Lng") private String lng =null;



    public String getOrderID() {
        return OrderID;
    }

    public String getOrderReqTime() {
        return OrderReqTime;
    }

    public String getOrederAccepteTime() {
        return OrederAccepteTime;
    }

    public String getOrderState() {
        return OrderState;
    }

    public String getRestorantId() {
        return RestorantId;
    }

    public String getClintId() {
        return ClintId;
    }

    public String getDriverId() {
        return DriverId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getOrderNote() {
        return OrderNote;
    }

    public String getPlaceID() {
        return PlaceID;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public String getDelievryPrice() {
        return DelievryPrice;
    }

    public String getMenueId() {
        return MenueId;
    }

    public String getTest() {
        return test;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public String getRestaurantAddress() {
        return RestaurantAddress;
    }

    public String getRestaurantImage() {
        return restaurantImage;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setOrderReqTime(String orderReqTime) {
        OrderReqTime = orderReqTime;
    }

    public void setOrederAccepteTime(String orederAccepteTime) {
        OrederAccepteTime = orederAccepteTime;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    public void setRestorantId(String restorantId) {
        RestorantId = restorantId;
    }

    public void setClintId(String clintId) {
        ClintId = clintId;
    }

    public void setDriverId(String driverId) {
        DriverId = driverId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public void setOrderNote(String orderNote) {
        OrderNote = orderNote;
    }

    public void setPlaceID(String placeID) {
        PlaceID = placeID;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public void setDelievryPrice(String delievryPrice) {
        DelievryPrice = delievryPrice;
    }

    public void setMenueId(String menueId) {
        MenueId = menueId;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setRestaurantName(String restaurantName) {
        RestaurantName = restaurantName;
    }

    public void setRestaurantAddress(String restaurantAddress) {
        RestaurantAddress = restaurantAddress;
    }

    public void setRestaurantImage(String restaurantImage) {
        this.restaurantImage = restaurantImage;
    }


    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format. The Parcel constructor must read the same fields in
     * the same order, with RestaurantName, lat, lng, then RestaurantAddress. Adding a field
     * means adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(OrderID);
        dest.writeString(OrderReqTime);
        dest.writeString(OrederAccepteTime);
        dest.writeString(OrderState);
        dest.writeString(RestorantId);
        dest.writeString(ClintId);
        dest.writeString(DriverId);
        dest.writeString(EmployeeId);
        dest.writeString(OrderNote);
        dest.writeString(PlaceID);
        dest.writeString(TotalPrice);
        dest.writeString(DelievryPrice);
        dest.writeString(MenueId);
        dest.writeString(test);
        dest.writeString(RestaurantName);
        dest.writeString(lat);
       dest.writeString(lng);
        dest.writeString(RestaurantAddress);
        dest.writeString(restaurantImage);
    }

    /**
     * Reads the nineteen strings back in exactly the write order. A mismatch would shift every
     * later value into the wrong field, for example putting lat into RestaurantAddress.
     */
    protected Order(Parcel in) {
        OrderID = in.readString();
        OrderReqTime = in.readString();
        OrederAccepteTime = in.readString();
        OrderState = in.readString();
        RestorantId = in.readString();
        ClintId = in.readString();
        DriverId = in.readString();
        EmployeeId = in.readString();
        OrderNote = in.readString();
        PlaceID = in.readString();
        TotalPrice = in.readString();
        DelievryPrice = in.readString();
        MenueId = in.readString();
        test = in.readString();
        RestaurantName = in.readString();
        lat = in.readString();
        lng = in.readString();
        RestaurantAddress = in.readString();
        restaurantImage = in.readString();
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
