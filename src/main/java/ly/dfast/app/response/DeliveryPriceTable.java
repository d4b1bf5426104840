/*
 * Holds the list of delivery price items that Gson fills from the JSON key listpricing, read and
 * replaced through a plain getter and setter.
 */
package ly.dfast.app.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ly.dfast.app.Getset.DeliveryPriceItem;

public class DeliveryPriceTable {

    @SerializedName("listpricing")
    private ArrayList<DeliveryPriceItem> priceItems;

    public ArrayList<DeliveryPriceItem> getPriceItems() {
        return priceItems;
    }

    public void setPriceItems(ArrayList<DeliveryPriceItem> priceItems) {
        this.priceItems = priceItems;
    }
}
