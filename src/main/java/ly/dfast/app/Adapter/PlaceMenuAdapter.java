/*
 * Shows a restaurant's menu as a list of sections, where each section row has a header and an
 * expandable panel that holds a ListView of that section's items. Tapping a header stores its
 * position in expandedPosition and rebinds every row, so that section expands and any other
 * expanded panel collapses. Each item row shows the item's name, its price and an image that
 * Picasso fetches and then loads. Add-to-cart taps and item taps go to the Listener passed to the
 * constructor, and when that listener is null both taps do nothing.
 */
package ly.dfast.app.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ly.dfast.app.R;
import ly.dfast.app.generic.MenuItem;
import ly.dfast.app.generic.PlaceMenu;
import ly.dfast.app.utils.ListViewUtils;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlaceMenuAdapter extends RecyclerView.Adapter<PlaceMenuAdapter.ViewHolder> {
    private Listener listener;
    private Context context;
    private ArrayList<PlaceMenu>menus;
    /**
     * Position of the one section to expand; -1 matches no row, so every panel starts collapsed.
     */
    private int expandedPosition = -1;
    public PlaceMenuAdapter(Context context, ArrayList<PlaceMenu> menus,Listener listener) {
        this.context = context;
        this.menus = menus;
        this.listener=listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView adds the row
        // and the layout params come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.menu_list_item_parent, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        final PlaceMenu menu = menus.get(i);
        viewHolder.header.setText(menu.getName());
        // A new ListAdapter is built on every bind, so a recycled holder always shows the menu
        // items of the section it is now bound to.
        viewHolder.bindChildren(menu.getMenuItems());
        viewHolder.bindOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the bind-time position; e.g. tapping section 2 sets 2, and the full
                // refresh then expands row 2 and collapses the previously open row.
                expandedPosition=i;
                notifyDataSetChanged();
            }
        });
        viewHolder.layout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {

            }
        });
        // Rows are recycled, so a row that is not the chosen one must be collapsed here when it is
        // still expanded; otherwise a reused holder would keep another section's open state.
        if (expandedPosition==i) {
            viewHolder.layout.expand();
            expandedPosition=i;
        }else if (viewHolder.layout.getState()==ExpandableLayout.State.EXPANDED){
            viewHolder.layout.collapse();
        }
        // Called after bindChildren so the ListView passed to ListViewUtils already has this
        // section's item adapter.
        ListViewUtils.setListViewHeightBasedOnChildren(viewHolder.children);

    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * Caches the expandable panel, the header text and the child ListView of one section row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ExpandableLayout layout;
        TextView header;
        ListView children;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.expandable_layout);
            header = itemView.findViewById(R.id.parent_header);
            children = itemView.findViewById(R.id.parent_children);
        }

        public void bindOnClickListener(View.OnClickListener clickListener) {
            itemView.setOnClickListener(clickListener);
        }
        public void bindChildren(ArrayList<MenuItem>menuItems){
            children.setAdapter(new ListAdapter(menuItems));
        }
    }

    /**
     * Feeds one section's MenuItems into the nested ListView and builds each item row with its
     * image and tap handlers.
     */
    public class ListAdapter extends BaseAdapter {
        private ArrayList<MenuItem> menuItems;
        public ListAdapter(ArrayList<MenuItem> menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int i) {
            return menuItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the MenuItem's own id instead of the row position.
            return menuItems.get(i).getId();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Inflates a new row on every call and ignores convertView, with no parent passed to
            // inflate.
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_item,null);
            final MenuItem item=menuItems.get(i);
            final ImageView image = convertView.findViewById(R.id.food_image_image_view);
            final TextView name = convertView.findViewById(R.id.food_name_text_view);
            final TextView price = convertView.findViewById(R.id.food_price_text_view);
            ImageButton add_to_cart_button = convertView.findViewById(R.id.add_to_cart_button);
            name.setText(item.getName());
            price.setText(String.valueOf(item.getPrice()));
            AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.0f, 1f);
            mAlphaAnimation.setInterpolator(new LinearInterpolator());
            mAlphaAnimation.setRepeatCount(0);
            mAlphaAnimation.setDuration(1000);
            Log.d("ImagePath", context.getResources().getString(R.string.imagepath)+item.getImagePath());

            // An empty path skips both the image request and the fade, so the image view keeps its
            // layout default.
            if (item.getImagePath().length()>0)
            {
                // The fetch warms Picasso's cache from the image base URL plus the item path, and
                // only on success is the image loaded into the view with the memory cache neither
                // read nor written; on error nothing is shown.
                Picasso.get()
                        .load(context.getResources().getString(R.string.imagepath)+item.getImagePath())
                        .fetch(new Callback() {
                            @Override
                            public void onSuccess() {
                                Picasso.get().load(context.getResources().getString(R.string.imagepath)+item.getImagePath()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(image);
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                // The one-second fade starts at once, before the fetch finishes.
                image.startAnimation(mAlphaAnimation);
            }
            add_to_cart_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toast is shown only when a listener exists to receive the item.
                    if (listener!=null) {
                        Toast.makeText(context, "Item Added to Cart", Toast.LENGTH_SHORT).show();
                        listener.addToCart(item);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null)
                        listener.onItemClicked(item);
                }
            });
            return convertView;
        }
    }
    /**
     * Receives the MenuItem from a row's add-to-cart button or from a tap on the row itself.
     */
    public interface Listener{
        public void addToCart(MenuItem item);
        public void onItemClicked(MenuItem item);
    }
}
