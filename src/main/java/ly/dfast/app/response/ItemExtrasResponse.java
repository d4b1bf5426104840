/*
 * Holds the item extras that Gson reads from the JSON key ExtraData, with a plain getter and
 * setter for that list.
 */
package ly.dfast.app.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ly.dfast.app.generic.ItemExtra;

public class ItemExtrasResponse {

    @SerializedName("ExtraData")
    private ArrayList<ItemExtra> extras;

    public ArrayList<ItemExtra> getExtras() {
        return extras;
    }

    public void setExtras(ArrayList<ItemExtra> extras) {
        this.extras = extras;
    }
}
