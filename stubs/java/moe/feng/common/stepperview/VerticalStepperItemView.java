// Stand-in for the stepperview library's step view: a plain FrameLayout.
package moe.feng.common.stepperview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VerticalStepperItemView extends FrameLayout {

    public VerticalStepperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
