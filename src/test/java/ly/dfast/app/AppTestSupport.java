/*
 * Base for the Robolectric tests: the first test class to run starts the stub server from
 * stubs/data.json, and before every test the app is pointed at it, the cart and the shared
 * Constants are reset, location permissions are granted and a last known GPS fix is set.
 * Subclasses use setLocation to move the device, usePriceTable to load prices without the splash
 * screen and waitFor to let asynchronous replies arrive.
 */
package ly.dfast.app;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import ly.dfast.app.Getset.DeliveryPriceItem;
import ly.dfast.app.utils.ShoppingCartHelper;
import ly.dfast.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the server replacement on localhost, with the device in Tripoli (inside the
 * delivery area) and location permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static final double HERE_LAT = 32.8872, HERE_LNG = 13.1913;

    /**
     * Static, so one server serves every subclass in the JVM; the null check in startServer keeps
     * later classes from starting another.
     */
    protected static StubServer server;
    private static String address;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new StubServer("stubs/data.json");
            address = server.start();
        }
    }

    @Before
    public void setUpDevice() {
        // Android installs the content providers of the manifest; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(PicassoProvider.class, "ly.dfast.app.com.squareup.picasso");
        // Set per test and cleared in tearDownDevice, so each test reaches the stub through the
        // same dfast.server property.
        System.setProperty("dfast.server", address);
        // The cart and these Constants are static and outlive a test, so each test starts with
        // them empty.
        ShoppingCartHelper.clear();
        Constants.selectedRestaurant = null;
        Constants.priceItems = new ArrayList<>();
        Constants.selectedRoute = null;
        Constants.selectedPlace = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocation(HERE_LAT, HERE_LNG);
    }

    @After
    public void tearDownDevice() {
        System.clearProperty("dfast.server");
    }

    /** The price table as Splash loads it at start. */
    protected static void usePriceTable() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8")).getAsJsonObject();
        // Arrays.asList is fixed in size, so its entries are copied into an ArrayList that can
        // still grow.
        Constants.priceItems = new ArrayList<>(Arrays.asList(new Gson().fromJson(data.get("priceTable"), DeliveryPriceItem[].class)));
    }

    protected static void setLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last known fix; the fix has no time or accuracy
        // set.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds, as replies from the server come in. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds with an AssertionError instead of hanging the test run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            // Each pass runs what is queued on the main looper, where replies posted from other
            // threads are handled, then sleeps 10 ms so those threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
