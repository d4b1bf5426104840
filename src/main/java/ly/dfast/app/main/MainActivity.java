package ly.dfast.app.main;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;

import ly.dfast.app.R;

/**
 * The app's shared look: its two typefaces from assets and the status bar colour. Every screen
 * that uses them calls changeStatsBarColor first, which loads the typefaces once.
 */
public class MainActivity {

    public static Typeface tf_opensense_regular;
    public static Typeface tf_opensense_medium;

    public static void changeStatsBarColor(Activity activity) {
        if (tf_opensense_regular == null) {
            tf_opensense_regular = Typeface.createFromAsset(activity.getAssets(), "fonts/opensense_regular.ttf");
            tf_opensense_medium = Typeface.createFromAsset(activity.getAssets(), "fonts/opensense_medium.ttf");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
    }
}
