// Stand-in for the timelineview library's Utils (not served for this support-library app).
package com.github.vipulasri.timelineview;

import android.content.Context;

public class Utils {

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
