/*
 * Shows a list of orders in a RecyclerView. Each row gets a TimelineView type from its position,
 * so the ends of the line are drawn differently, and is bound to its time and restaurant-total
 * text.
 */
package ly.dfast.app.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.vipulasri.timelineview.TimelineView;

import java.util.List;

import ly.dfast.app.R;
import ly.dfast.app.generic.Order;

/**
 * The client's orders on a time line, newest as the server sends them, each with its restaurant,
 * total and request time.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {

    private final List<Order> orders;

    public TimeLineAdapter(List<Order> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemViewType(int position) {
        // A single order gets ONLYONE; otherwise the first row is START, the last is END and the
        // rest are NORMAL. For example, three orders give START, NORMAL, END.
        if (orders.size() == 1)
            return TimelineView.ONLYONE;
        if (position == 0)
            return TimelineView.START;
        return position == orders.size() - 1 ? TimelineView.END : TimelineView.NORMAL;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeLineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        Order order = orders.get(position);
        // Reformats the server's 24-hour request time into a 12-hour time followed by day, month
        // name and year.
        holder.mDate.setText(DateTimeUtils.parseDateTime(order.getOrderReqTime(), "yyyy-MM-dd HH:mm:ss", "hh:mm a, dd-MMM-yyyy"));
        // The total is appended as Java prints a number, with no currency or rounding.
        holder.mMessage.setText(order.getRestaurantName() + " - " + order.getTotalPrice());
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
