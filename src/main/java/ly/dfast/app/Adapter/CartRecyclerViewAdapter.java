/*
 * Shows cart items as rows with name, price, quantity, an image, extras and buttons to change
 * quantity or remove the item. Binding edits the shared CartItem objects directly (quantity up or
 * down) and then rebinds the row and tells the listener through onDataChanged, so the owner can,
 * for example, recompute totals. Removal is delegated: the remove button only calls the listener's
 * removeItem, and the owner is expected to call remove(position), which drops the entry and calls
 * onDataChanged again. Images go through Picasso in two steps, guarded by a tag, so a recycled row
 * never shows another item's picture.
 */
package ly.dfast.app.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ly.dfast.app.R;
import ly.dfast.app.generic.CartItem;
import ly.dfast.app.generic.ItemExtra;

public class CartRecyclerViewAdapter extends RecyclerView.Adapter<CartRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<CartItem> cartItems;
    /**
     * Optional; every callback checks for null first.
     */
    private Listener listener;


    public CartRecyclerViewAdapter(Context context, ArrayList<CartItem> cartItems) {
        this.context = context;
        this.cartItems = cartItems;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Any exception, such as an out-of-range position, is swallowed, and in that case the listener
     * is not told anything.
     */
    public void remove(int position) {
        try {
            cartItems.remove(position);
            if (listener != null) {
                listener.onDataChanged();
            }
        } catch (Exception ex) {
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.checkout_cart_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final CartItem cartItem = cartItems.get(position);

        viewHolder.name.setText(cartItem.getName());
        // Example: a price of 12.5 and a currency string of "X" give "12.5 X".
        viewHolder.price.setText(String.format( "%s %s", cartItem.getPrice(), this.context.getResources().getString(R.string.currency)));
        viewHolder.qty.setText(String.valueOf(cartItem.getQuantity()));


        Log.d("Image Path", "" + cartItem.getImagePath());
        // A recycled row drops the previous item's picture and any load still running for it.
        Picasso.get().cancelRequest(viewHolder.product);
        viewHolder.product.setImageResource(R.drawable.placeholder_image);
        // The tag marks which item this row currently belongs to; the fetch callback below
        // compares against it.
        viewHolder.product.setTag(cartItem);
        // The image is fetched first, and loaded into the row only after the fetch succeeds, and
        // only while the row still shows this item. On error the placeholder stays.
        Picasso
            .get()
            .load(this.context.getResources().getString(R.string.imagepath) + cartItem.getImagePath())
            .fetch(new Callback() {
                @Override
                public void onSuccess() {
                    // This is an identity check. If the holder was rebound to another item while
                    // the fetch ran, the stale result is dropped.
                    if (viewHolder.product.getTag() != cartItem)
                        return;
                    // The image is loaded a second time with memory cache reads and writes both
                    // off. It therefore comes from Picasso's disk or network path and is not kept
                    // in memory.
                    Picasso
                        .get()
                        .load(CartRecyclerViewAdapter.this.context.getResources().getString(R.string.imagepath) + cartItem.getImagePath())
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(viewHolder.product);
                }

                @Override
                public void onError(Exception ex) {
                }
            });

        // The position is the one captured at bind time. notifyItemChanged rebinds the row so the
        // new quantity is shown.
        viewHolder.min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartItem.decreaseQuantity();
                notifyItemChanged(position);

                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        });

        viewHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartItem.increaseQuantity();
                notifyItemChanged(position);

                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        });

        viewHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Nothing is removed here; the listener decides, and gets both the item and
                    // its bind-time position.
                    listener.removeItem(cartItem, position);
                }
            }
        });

        // The rows of the extras this holder showed before are cleared, then one row is
        // appended per extra of this item.
        viewHolder.extrasView.removeAllViews();
        // After removeAllViews the count is 0, so the rows are added only when the item has at
        // least one extra.
        if(viewHolder.extrasView.getChildCount() < cartItem.getExtras().size()){
            for(ItemExtra extra : cartItem.getExtras()){
                // The row is inflated with no parent, so the root layout parameters from the XML
                // are not applied before addView.
                LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cart_extra_item_column, null);
                ((TextView) container.findViewById(R.id.text)).setText(extra.getName());
                viewHolder.extrasView.addView(container);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    /**
     * Owner callbacks: onDataChanged fires after quantity changes and successful removals;
     * removeItem fires when the remove button is tapped.
     */
    public interface Listener {
        void onDataChanged();

        void removeItem(CartItem cartItem, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView price;
        private TextView qty;

        private ImageView product;

        private ImageButton min;
        private ImageButton plus;
        private ImageButton remove;

        private LinearLayout extrasView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.name = itemView.findViewById(R.id.txt_name);
            this.price = itemView.findViewById(R.id.txt_price);
            this.qty = itemView.findViewById(R.id.txt_qty);
            this.product = itemView.findViewById(R.id.img_product);
            this.min = itemView.findViewById(R.id.img_min);
            this.plus = itemView.findViewById(R.id.img_plus);
            this.remove = itemView.findViewById(R.id.img_remove);
            this.extrasView = itemView.findViewById(R.id.extras_container);
        }
    }


    /**
     * BaseAdapter over a list of extras: the count and items come from the list by index, and each
     * item's id is that extra's own getId().
     */
    public class ExtrasAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<ItemExtra> extras;

        public ExtrasAdapter(Context context, ArrayList<ItemExtra> extras) {
            this.context = context;
            this.extras = extras;
        }

        @Override
        public int getCount() {
            return this.extras.size();
        }

        @Override
        public Object getItem(int i) {
            return this.extras.get(i);
        }

        @Override
        public long getItemId(int i) {
            return this.extras.get(i).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return null;
        }
    }


}
