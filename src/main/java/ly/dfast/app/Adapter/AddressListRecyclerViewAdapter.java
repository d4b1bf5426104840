/*
 * Shows a list of addresses as one-line rows and reports a tapped address to an optional listener.
 * onCreateViewHolder inflates a row, onBindViewHolder joins the address's city, state, full name
 * and phone into one comma-separated text and attaches a click handler, and getItemCount reports
 * the list size. The adapter keeps the caller's list object rather than its own copy, so any
 * change to that list needs the usual RecyclerView notify calls to show up.
 */
package ly.dfast.app.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ly.dfast.app.R;
import ly.dfast.app.generic.Address;

public class AddressListRecyclerViewAdapter extends RecyclerView.Adapter<AddressListRecyclerViewAdapter.ViewHolder> {

    public interface Listener {
        void onAddressSelected(Address address);
    }

    private Context context;
    private ArrayList<Address> addresses;
    /**
     * Optional; while null, taps on rows are ignored.
     */
    private Listener listener;

    public AddressListRecyclerViewAdapter(Context context, ArrayList<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The position comes from RecyclerView and is within 0..getItemCount()-1.
        final Address address = addresses.get(position);

        // Each part after the first present one is prefixed with ", ". So an empty city with
        // state "X" and phone "5" gives "X, 5".
        String details = "";

        // TextUtils.isEmpty treats null and "" alike, so a missing part is skipped without a
        // separator being added.
        if (!TextUtils.isEmpty(address.getCity())) {
            details += address.getCity();
        }

        if (!TextUtils.isEmpty(address.getState())) {
            if (!details.isEmpty())
                details += ", ";
            details += address.getState();
        }

        if (!TextUtils.isEmpty(address.getFullName())) {
            if (!details.isEmpty())
                details += ", ";
            details += address.getFullName();
        }

        if (!TextUtils.isEmpty(address.getPhone())) {
            if (!details.isEmpty())
                details += ", ";
            details += address.getPhone();
        }

        viewHolder.title.setText(details);

        // The lambda captures this row's address and reads the listener field only when tapped, so
        // a listener set after binding still receives clicks.
        viewHolder.itemView.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onAddressSelected(address);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View itemview) {
            super(itemview);
            // The text view must exist in address_list_item, or later binds fail on a null title.
            title = itemview.findViewById(R.id.address_list_item_title);
        }
    }
}
