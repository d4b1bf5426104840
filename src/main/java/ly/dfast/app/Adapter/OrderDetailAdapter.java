/*
 * Fills a ListView with the lines of an order, each showing the item name in capitals, its
 * quantity and its price. Rows are recycled through convertView, and every call sets all three
 * texts again, so reused rows never keep old values. The fonts come from shared typefaces held as
 * static fields of MainActivity. The adapter keeps the caller's list, so the list's contents
 * decide what is shown at the next refresh.
 */
package ly.dfast.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ly.dfast.app.Getset.orderDetailGetSet;
import ly.dfast.app.R;
import ly.dfast.app.main.MainActivity;

/**
 * Adapter for the items of an order
 */

public class OrderDetailAdapter extends BaseAdapter {

    private final ArrayList<orderDetailGetSet> orderDetails;
    private LayoutInflater inflater = null;


    public OrderDetailAdapter(ArrayList<orderDetailGetSet> orderDetails, Context context) {

        // Set values
        this.orderDetails = orderDetails;
        // Obtained once from the context and reused for every row inflation.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Returns the size
     */
    public int getCount() {
        return orderDetails.size();
    }

    /**
     * Return specific item
     */
    public Object getItem(int position) {
        return orderDetails.get(position);
    }

    /**
     * Returns the position as id
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Function to set the view properly.
     * <p>
     * Takes care of the fonts and such.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // A recycled row is reused as is; only a fresh row is inflated, and it is not attached to
        // the parent.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.cell_delivery_order_detail, parent, false);
        }

        TextView txtTitle = vi.findViewById(R.id.item_name);
        // Only the name is forced to capitals; quantity and price are shown as returned.
        txtTitle.setAllCaps(true);
        txtTitle.setTypeface(MainActivity.tf_opensense_medium);
        txtTitle.setText(orderDetails.get(position).getItemName());

        TextView txtQuantity = vi.findViewById(R.id.itemQuantity);
        txtQuantity.setTypeface(MainActivity.tf_opensense_regular);
        txtQuantity.setText(orderDetails.get(position).getItemQuantity());

        TextView price = vi.findViewById(R.id.itemPrice);
        price.setTypeface(MainActivity.tf_opensense_regular);
        price.setText(orderDetails.get(position).getItemPrice());


        return vi;
    }

}
