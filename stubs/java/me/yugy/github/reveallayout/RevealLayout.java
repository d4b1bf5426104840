// Stand-in for the reveallayout library: a FrameLayout that show(x, y) makes visible.
package me.yugy.github.reveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealLayout extends FrameLayout {

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int x, int y) {
        setVisibility(VISIBLE);
    }
}
