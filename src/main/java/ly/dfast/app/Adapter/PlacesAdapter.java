/*
 * Shows a list of places in a RecyclerView, with one text row per place showing its name. A tap on
 * a row reports the place to an optional Listener. addItems appends more places to the held list
 * and refreshes every row.
 */
package ly.dfast.app.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ly.dfast.app.R;
import ly.dfast.app.generic.Place;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ViewHolder> {
    private Context context;
    private List<Place> places;
    private Listener listener;

    public PlacesAdapter(Context ctx, List<Place> places) {
        this.context = ctx;
        // A null list is replaced by an empty ArrayList, so getItemCount and addItems work before
        // any data arrives.
        if (places == null)
            this.places = new ArrayList<>();
        else
            this.places = places;
    }

    public void addItems(List<Place> placeResponse) {
        // Appends to the same list object that the constructor received, then redraws all rows.
        places.addAll(placeResponse);
        notifyDataSetChanged();
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.place_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Place place = places.get(position);
        holder.name.setText(place.getName());
        // The click handler is attached only when a listener is already set at bind time, so rows
        // bound before setListener react to taps only after they are bound again.
        if (listener!=null)
            holder.itemView.setOnClickListener(view -> listener.onPlaceSelected(place));
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private WebView webView;
        private TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.place_name);
        }
    }

    public interface Listener {
        void onPlaceSelected(Place place);
    }
}
