/*
 * Call init first. It records whether the GPS or network provider is on and takes the last known
 * fix, preferring GPS and falling back to network. The getters then report that one fix, or 0 for
 * both coordinates when no fix was available or location permission was refused; nothing updates
 * it later. showSettingsAlert uses the context that init saves, so it also needs init first.
 */
package ly.dfast.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known location from Android's LocationManager, taken when init is called.
 */
public class GPSTracker {

    private Context context;
    private Location location;
    private boolean canGetLocation;

    public void init(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // This only reflects whether a provider is enabled, not whether a fix was found, so it can
        // be true while the getters return 0.
        canGetLocation = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // getLastKnownLocation throws SecurityException without location permission; that case
            // is treated the same as having no fix.
            location = null;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /**
     * Offers to open the location settings, where the user can turn a provider on.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings?")
                .setPositiveButton("Settings", (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }
}
