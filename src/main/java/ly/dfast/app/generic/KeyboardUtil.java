/*
 * Registers a global layout listener on the activity's decor view. On each layout pass the
 * listener measures the visible window frame and sets the content view's bottom padding to the
 * height hidden below it. enable and disable add and remove the same listener instance.
 */
package ly.dfast.app.generic;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * While enabled, pads the bottom of a content view by the soft keyboard's height, so the focused
 * field stays above the keyboard.
 */
public class KeyboardUtil {

    private final View decorView;
    private final View contentView;

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            // Root height minus the visible frame's bottom is the hidden height. For example, a
            // 1920 px root whose frame ends at 1100 gives 820 px of padding. A zero or negative
            // gap becomes 0.
            int keyboardHeight = decorView.getRootView().getHeight() - visible.bottom;
            int padding = keyboardHeight > 0 ? keyboardHeight : 0;
            if (contentView.getPaddingBottom() != padding)
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), padding);
        }
    };

    public KeyboardUtil(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        // Clears the bottom padding so no keyboard-sized gap remains once the listener stops.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
    }
}
