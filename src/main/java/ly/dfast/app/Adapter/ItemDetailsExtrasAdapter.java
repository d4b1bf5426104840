/*
 * Lists the extras that can be chosen for a menu item. Each row shows a name and a price and is
 * styled according to the extra's checked state. A tap does not change anything itself; it passes
 * the extra and its position to the listener. The owner can flip an extra with toggleItem and must
 * then notify the adapter so the row is rebound with its new styling. setExtras swaps the whole
 * list, and getExtras returns the current list, including its checked flags.
 */
package ly.dfast.app.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ly.dfast.app.R;
import ly.dfast.app.generic.ItemExtra;

public class ItemDetailsExtrasAdapter extends RecyclerView.Adapter<ItemDetailsExtrasAdapter.ViewHolder> {

    private ArrayList<ItemExtra> extras;
    private Context context;
    private Listener listener;

    public ItemDetailsExtrasAdapter(ArrayList<ItemExtra> extras, Context context) {
        this.extras = extras;
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only the reference is replaced; the caller must notify the adapter for the rows to refresh.
     */
    public void setExtras(ArrayList<ItemExtra> extras) {
        this.extras = extras;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_extra_layout, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final ItemExtra item = extras.get(position);

        viewHolder.name.setText(item.getName());
        // The raw number is shown with no currency or formatting, e.g. 2.5 gives "2.5".
        viewHolder.price.setText(String.valueOf(item.getPrice()));

        // Checked extras show the status icon and gold separator and price area; unchecked ones
        // use light grey. INVISIBLE keeps the icon's space so the row layout does not shift.
        if(item.getChecked()) {
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.rightSeperator.setBackgroundColor(context.getResources().getColor(R.color.colorGold));
            viewHolder.priceLayout.setBackgroundColor(context.getResources().getColor(R.color.colorGold));
        } else {
            viewHolder.status.setVisibility(View.INVISIBLE);
            viewHolder.rightSeperator.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
            viewHolder.priceLayout.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // The position is the one from bind time, matching the index that toggleItem
                    // expects.
                    listener.onItemClicked(item , position);
                }
            }
        });

    }

    public ArrayList<ItemExtra> getExtras() {
        return extras;
    }

    /**
     * Flips only the data, so the row keeps its old look until it is rebound.
     */
    public void toggleItem(int i) {
        extras.get(i).toggle();
    }

    @Override
    public int getItemCount() {
        return this.extras.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView price;
        private TextView name;
        private ImageView status;
        private View rightSeperator;
        private LinearLayout priceLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.price = itemView.findViewById(R.id.txt_extra_price);
            this.name = itemView.findViewById(R.id.txt_extra_name);
            this.status = itemView.findViewById(R.id.img_extra_status);
            this.rightSeperator = itemView.findViewById(R.id.view_right_seprator);
            this.priceLayout = itemView.findViewById(R.id.lyt_price);
        }
    }

    /**
     * Receives the tapped extra and its index in the current list.
     */
    public interface Listener {
        void onItemClicked(ItemExtra extra, int position);
    }
}
