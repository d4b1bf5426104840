// The host's part of starting the app, which a device would do: starts the server replacement,
// launches Splash under Robolectric as Android launches an app, follows it to Home and prints what
// Home shows. Run it with the README's start command.
package ly.dfast.stub;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.dfast.app.R;
import ly.dfast.app.main.Splash;
import ly.dfast.app.main.home.HomeActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").setLevel(java.util.logging.Level.OFF);
        // Android installs the content providers of the manifest; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(PicassoProvider.class, "ly.dfast.app.com.squareup.picasso");
        StubServer server = new StubServer("stubs/data.json");
        System.setProperty("dfast.server", server.start());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.8872);
        here.setLongitude(13.1913);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        while (!splash.isFinishing())
            idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_restaurants);
        for (int i = 0; i < 500 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++)
            idle();

        System.out.println("Home shows " + list.getAdapter().getItemCount() + " restaurants:");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            boolean open = ((CardView) row.findViewById(R.id.card_place_status)).getCardBackgroundColor().getDefaultColor()
                    == activity.getResources().getColor(R.color.green);
            System.out.println("  " + text(row, R.id.txt_name) + " (" + text(row, R.id.txt_category) + "), "
                    + text(row, R.id.txt_distance) + " km, delivery: " + text(row, R.id.txt_price)
                    + ", hours " + text(row, R.id.txt_work_time) + (open ? ", open" : ", closed"));
        }
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
