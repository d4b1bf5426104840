/*
 * Adds a count and a list of extras to a menu item, mapped by Gson from the keys Count and Extras,
 * and computes what the extras cost for the whole count.
 */
package ly.dfast.app.generic;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartItem extends MenuItem {

    @SerializedName("Count") private int quantity;
    @SerializedName("Extras") private ArrayList<ItemExtra> extras;

    public CartItem() {

    }

    protected CartItem(Parcel in) {
        super(in);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void increaseQuantity() {
        quantity++;
    }

    /**
     * There is no floor here, so calling this at zero leaves a negative count.
     */
    public void decreaseQuantity() {
        quantity--;
    }

    public ArrayList<ItemExtra> getExtras() {
        return extras;
    }

    public void setExtras(ArrayList<ItemExtra> extras) {
        this.extras = extras;
    }

    /**
     * Sums the extras' prices and then multiplies by the quantity, so extras priced 2.0 and 1.5
     * with quantity 3 give 10.5. The extras list must not be null, or the loop throws.
     */
    public double getTotalExtraPrice() {
        double totalExtraPrice = 0;

        for (ItemExtra extra : getExtras()) {
            totalExtraPrice += extra.getPrice();
        }

        totalExtraPrice *= getQuantity();

        return totalExtraPrice;
    }
}
