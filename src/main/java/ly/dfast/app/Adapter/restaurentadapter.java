/*
 * Displays restaurants in a RecyclerView, and more restaurants are appended page by page through
 * addItem. For each row, binding sets the open or closed status colour, the name, the food type,
 * the distance, the delivery price, the address, the working hours and the pinned badge. The image
 * is fetched and then loaded only while the holder still shows the same restaurant. Taps report
 * the bind-time position and the restaurant to an optional Listener. The view holder type is
 * always TYPE_ITEM.
 */
package ly.dfast.app.Adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.vipulasri.timelineview.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ly.dfast.app.R;
import ly.dfast.app.generic.Restaurant;
import ly.dfast.app.response.RestaurantResponse;
import ly.dfast.app.utils.GPSTracker;

public class restaurentadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The single view type, returned by getItemViewType for every position and accepted by
     * onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;

    /**
     * Cleared by setLoaded; it is not read anywhere in this class.
     */
    private boolean isLoading;

    private final Activity activity;

    /**
     * Starts empty and only grows, through addItem.
     */
    public final List<Restaurant> restaurants;
    private Listener listener;
    /**
     * Holds the most recent non-null response that was passed to addItem.
     */
    RestaurantResponse restaurantResponse;
    private OnLoadMoreListener onLoadMoreListener;


    private GPSTracker gpsTracker;

    public restaurentadapter(RecyclerView recyclerView, Activity activity) {

        this.activity = activity;

        restaurants = new ArrayList<>();
        Log.d("RES", String.valueOf(restaurants.size()));
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null response is ignored. Otherwise its restaurants are appended; e.g. with 10 rows and 5
     * new restaurants, the rows at positions 10 to 14 are reported as inserted.
     */
    public void addItem(RestaurantResponse response) {
        if (response != null) {
            this.restaurantResponse = response;
            int currentPage = this.restaurants.size();
            this.restaurants.addAll(response.getRestaurants());
            // notify the newly appended range, starting at the previous end of the list
            notifyItemRangeInserted(currentPage, this.restaurants.size() - currentPage);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {


        if (type == TYPE_ITEM) {


            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_list_item, parent, false);
            return new MyViewHolder(view);
        } else {
            // Any type other than TYPE_ITEM throws when its holder is created.
            throw new RuntimeException("there is no type that matches the type " + type);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            Restaurant object = restaurants.get(position);
            // A green status card means the restaurant is working, and red means it is not.
            if (object.isWorking()) {
                ((MyViewHolder) holder).placeWorkingStatus.setCardBackgroundColor(activity.getResources().getColor(R.color.green));
            } else {
                ((MyViewHolder) holder).placeWorkingStatus.setCardBackgroundColor(activity.getResources().getColor(R.color.red));
            }

            // Only the last row gets a 30dp bottom margin; every other row is reset to 0 because a
            // recycled holder may still carry the margin it had as the last row.
            if (position == restaurants.size() - 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                layoutParams.bottomMargin = Utils.dpToPx(30, activity);
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                layoutParams.bottomMargin = Utils.dpToPx(0, activity);
                holder.itemView.setLayoutParams(layoutParams);
            }
            if (listener!=null)
                holder.itemView.setOnClickListener(view -> listener.onRestaurantClicked(position,object));

            MyViewHolder single = (MyViewHolder) holder;

            single.txt_name.setText(object.getName());
            if (object.getFoodType() != null)
                single.txt_category.setText(object.getFoodType());
            else
                single.txt_category.setText("");
            DecimalFormat df = new DecimalFormat("#.##");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            df.setDecimalFormatSymbols(symbols);
            try {
                df.format(object.getRoute().getDistance());
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Always shows two decimals using the default locale, e.g. 3.456 is shown as "3.46".
            String distance = String.format("%.2f", object.getDistance());
            double price = object.getDeliveryPrice();
            single.txt_distance.setText(distance);
            // A delivery price of 0 or less shows fixed text instead of a number.
            if (price > 0)
                single.txt_price.setText(String.valueOf(price));
            else
                single.txt_price.setText("خارج نطاق التوصيل");
            try {
                single.txt_description.setText(object.getAddress());

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                single.work_time.setText(object.getWorkHours());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // INVISIBLE rather than GONE, so the badge keeps its space and the row layout does not
            // shift between pinned and unpinned rows.
            if (object.getIsPinned())
                single.pinned.setVisibility(View.VISIBLE);
            else
                single.pinned.setVisibility(View.INVISIBLE);


            object.getIsActive();



            final String image = object.getPath();
            Log.d("ImagePath", activity.getResources().getString(R.string.imagepath) + image);
            final AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.0f, 1f);
            mAlphaAnimation.setInterpolator(new LinearInterpolator());
            mAlphaAnimation.setRepeatCount(0);
            mAlphaAnimation.setDuration(1000);


            // A recycled row drops the previous restaurant's picture and any load still running
            // for it. A null or empty path then skips loading, and the fade is not started.
            Picasso.get().cancelRequest(single.imageview);
            single.imageview.setImageResource(R.drawable.placeholder_image);
            // The tag records which Restaurant this holder shows now; the fetch callback compares
            // it by identity to see if the row was rebound.
            single.imageview.setTag(object);
            if (image != null && image.length() > 0) {

                Picasso p = Picasso.get();
                // Turns on Picasso's coloured indicators, which show where each image came from,
                // for the shared instance.
                p.setIndicatorsEnabled(true);

                // Fetch first, then load into the view with the memory cache bypassed, while the
                // row still shows this restaurant. On error nothing is loaded.
                p.load(activity.getResources().getString(R.string.imagepath) + image).fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        if (single.imageview.getTag() != object)
                            return;
                        Picasso.get().load(activity.getResources().getString(R.string.imagepath) + image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(single.imageview);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
                // The fade begins right away over the placeholder, not when the final image
                // arrives.
                single.imageview.startAnimation(mAlphaAnimation);
            }


        }

    }

    /**
     * Stores the load-more callback.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    @Override
    public int getItemViewType(int position) {

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    /**
     * Marks the current page load as finished.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public interface Listener {
        /**
         * Receives the adapter position at bind time and the Restaurant that was bound to it.
         */
        void onRestaurantClicked(int position, Restaurant restaurant);

    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Looks up every child view once so that binding does not search the row again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView txt_name, txt_category, txt_distance, txt_price, txt_rating, txt_status, txt_description;
        final ImageView imageview;
        final TextView time;
        final TextView work_time;
        final CardView pinned;
        final CardView placeWorkingStatus;

        MyViewHolder(final View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            txt_category = view.findViewById(R.id.txt_category);
            txt_distance = view.findViewById(R.id.txt_distance);
            txt_price = view.findViewById(R.id.txt_price);
            txt_rating = view.findViewById(R.id.txt_rating);
            txt_status = view.findViewById(R.id.txt_status);
            txt_description = view.findViewById(R.id.txt_description);
            imageview = view.findViewById(R.id.image);
            time = view.findViewById(R.id.time);
            work_time = view.findViewById(R.id.txt_work_time);
            pinned = view.findViewById(R.id.crd_pinned);
            placeWorkingStatus = view.findViewById(R.id.card_place_status);
        }
    }
}
