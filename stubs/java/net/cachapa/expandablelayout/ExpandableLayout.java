// Stand-in for the expandablelayout library: a FrameLayout whose content shows when expanded.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public static final class State {
        public static final int COLLAPSED = 0;
        public static final int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private int state = State.COLLAPSED;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public int getState() {
        return state;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public void expand() {
        setState(State.EXPANDED, VISIBLE, 1f);
    }

    public void collapse() {
        setState(State.COLLAPSED, GONE, 0f);
    }

    private void setState(int state, int visibility, float fraction) {
        this.state = state;
        setVisibility(visibility);
        if (listener != null)
            listener.onExpansionUpdate(fraction, state);
    }
}
