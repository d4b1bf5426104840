/*
 * Reads and writes single boolean, int and String values in one private preferences file; the
 * overload is picked by the type of the default or of the value passed.
 */
package ly.dfast.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's preferences, where the login keys are kept.
 */
public class SharedPreferenceHelper {

    /**
     * Every call opens this same file, so a value set through any context is read back through any
     * other.
     */
    private static final String PREFS_NAME = "Fooddelivery";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void set(Context context, String key, boolean value) {
        // apply updates the in-memory values at once, so a following get sees them, and writes
        // them to disk in the background.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void set(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
