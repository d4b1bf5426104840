package ly.dfast.app.request;

import java.util.ArrayList;

import ly.dfast.app.generic.CartItem;

/**
 * Body of an order: who orders from which restaurant, the cart lines, the prices and where to
 * deliver. The total excludes the delivery price, which is sent separately.
 */
public class OrderRequest {

    private int clientId;
    private int restaurantId;
    private int placeId;
    private ArrayList<CartItem> items;
    private double deliveryPrice;
    private double total;
    private String notes;
    private double lat;
    private double lng;
    private String address;

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public void setItems(ArrayList<CartItem> items) {
        this.items = items;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
