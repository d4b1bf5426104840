/*
 * Caches one timeline row's date text, title text and marker view, so a RecyclerView adapter can
 * bind them without repeated lookups.
 */
package ly.dfast.app.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.vipulasri.timelineview.TimelineView;

import ly.dfast.app.R;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {

    final TextView mDate;
    final TextView mMessage;
    final TimelineView mTimelineView;

    public TimeLineViewHolder(View itemView, int viewType) {
        super(itemView);

        mDate = itemView.findViewById(R.id.text_timeline_date);
        mMessage = itemView.findViewById(R.id.text_timeline_title);
        mTimelineView = itemView.findViewById(R.id.time_marker);
        // The viewType the adapter passes in is handed to initLine, so how the marker's line is
        // set up follows the row's view type.
        mTimelineView.initLine(viewType);

    }

}
