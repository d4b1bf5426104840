// Stand-in for the timelineview library's TimelineView: a plain view drawing a marker on a line.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    /** Line types: a normal row has both halves, the first no top half, the last no bottom half. */
    public static final int NORMAL = 0, START = 1, END = 2, ONLYONE = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineType = NORMAL;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        paint.setStrokeWidth(Utils.dpToPx(2, context));
    }

    public void initLine(int lineType) {
        this.lineType = lineType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f;
        if (lineType == NORMAL || lineType == END)
            canvas.drawLine(x, 0, x, y, paint);
        if (lineType == NORMAL || lineType == START)
            canvas.drawLine(x, y, x, getHeight(), paint);
        canvas.drawCircle(x, y, Math.min(x, y) / 2f, paint);
    }
}
