/*
 * Drives the address screens under Robolectric against a real address database: helpers write and
 * read rows through AddressDbController, then each test opens a screen, clicks its views or
 * dialogs and checks the toasts, results and stored rows that follow. Tests cover the address list
 * and its add choices, the add and edit form with its map pick, a denied location permission, the
 * about page and the place picker screen. Server, location and permission setup come from
 * AppTestSupport.
 */
package ly.dfast.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ly.dfast.app.generic.Address;
import ly.dfast.app.main.Aboutus;
import ly.dfast.app.main.AddressListActivity;
import ly.dfast.app.main.MyAddressActivity;
import ly.dfast.app.main.home.HomeActivity;
import ly.dfast.app.selectLocation.SelectLocationViewActivity;
import ly.dfast.app.utils.AddressDbController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressBookTest extends AppTestSupport {

    /**
     * Reads the table afresh on each call, so assertions see what the screen has just saved or
     * deleted.
     */
    private static ArrayList<Address> stored() {
        return new AddressDbController(RuntimeEnvironment.getApplication()).getAddresses();
    }

    /**
     * Saves one address with fixed phone, city, state and coordinates; only the full name varies
     * between calls.
     */
    private static void store(String name) {
        Address address = new Address();
        address.setFullName(name);
        address.setPhone("0911111111");
        address.setCity("Tripoli");
        address.setState("Souq Al Juma");
        address.setLat("32.89");
        address.setLng("13.2");
        AddressDbController db = new AddressDbController(RuntimeEnvironment.getApplication()).open();
        db.addAddress(address);
        db.close();
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The dialog shown most recently; the cast fails if that dialog is not a support AlertDialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addressListShowsStoredAddressesAndItsAddChoices() {
        store("Sara Ali");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_my_addresses));
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class, open).setup().visible();
        AddressListActivity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.address_list_recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        // A row's title joins city, state, full name and phone with commas.
        assertEquals("Tripoli, Souq Al Juma, Sara Ali, 0911111111",
                ((TextView) rows.getChildAt(0).findViewById(R.id.address_list_item_title)).getText().toString());

        list.findViewById(R.id.btn_add_address).performClick();
        // The first add choice starts the form for a new address.
        latestDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(MyAddressActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        store("Omar Ali");
        // Pausing and resuming makes the list read the database again, which now holds two rows.
        controller.pause().resume();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.address_list_recycler_view)).getAdapter().getItemCount());

        list.findViewById(R.id.btn_add_address).performClick();
        // The third add choice opens a second list of three areas; picking the second of them
        // finishes the screen with an id of 0.
        latestDialog().getListView().performItemClick(null, 2, 2);
        AlertDialog areas = latestDialog();
        assertTrue(areas.isShowing());
        assertEquals(3, areas.getListView().getAdapter().getCount());
        areas.getListView().performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(0, shadowOf(list).getResultIntent().getIntExtra("id", -1));
    }

    @Test
    public void addressListReturnsTheCurrentLocationOrATappedAddress() {
        store("Sara Ali");
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().visible().get();
        list.findViewById(R.id.btn_add_address).performClick();
        // The second add choice finishes at once with id -1 in the result.
        latestDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(-1, shadowOf(list).getResultIntent().getIntExtra("id", 0));

        AddressListActivity again = Robolectric.buildActivity(AddressListActivity.class).setup().visible().get();
        ((RecyclerView) again.findViewById(R.id.address_list_recycler_view)).getChildAt(0).performClick();
        // Tapping a stored row returns that row's database id with RESULT_OK.
        assertEquals(stored().get(0).getId(), shadowOf(again).getResultIntent().getIntExtra("id", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /** A long press on the map at the view's point (x, y), as a finger would make it. */
    private static void longPress(AppCompatActivity activity, float x, float y) {
        // Touches go to the fragment's root view, while the long click goes to that view's first
        // child.
        Fragment map = activity.getSupportFragmentManager().findFragmentById(R.id.address_map_location);
        View view = ((ViewGroup) map.getView()).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The down event at (x, y) comes first, as for a real finger, and then the long click
        // fires on the child view.
        map.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.performLongClick();
    }

    @Test
    public void newAddressNeedsTheRequiredFieldsAndAPointOnTheMap() {
        MyAddressActivity add = Robolectric.buildActivity(MyAddressActivity.class).setup().visible().get();
        // A new address has no delete button.
        assertEquals(View.GONE, add.findViewById(R.id.btnDelete).getVisibility());
        set(add, R.id.edt_address_full_name, "Sara Ali");
        set(add, R.id.edt_address_phone, "0912345678");
        set(add, R.id.edt_address_city, "Tripoli");
        add.findViewById(R.id.btnSave).performClick();
        // With the state field still empty, saving only shows this toast and writes nothing.
        assertEquals("Please fill out required fields", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        set(add, R.id.edt_address_state, "Hay Al Andalus");
        // Picking a point on the map is the last requirement; the test expects the point at view
        // position (0, 0) to be saved as latitude 33.0 and longitude 13.0.
        longPress(add, 0, 0);
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());
        Address saved = stored().get(0);
        assertEquals("Hay Al Andalus", saved.getState());
        assertEquals(33.0, Double.parseDouble(saved.getLat()), 1e-9);
        assertEquals(13.0, Double.parseDouble(saved.getLng()), 1e-9);
    }

    @Test
    public void withoutLocationPermissionTheMapStillPicksTheNewAddress() {
        // Denied before the screen is built, so its permission request goes through Dexter's
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MyAddressActivity add = Robolectric.buildActivity(MyAddressActivity.class).setup().visible().get();
        // The system answers the request that Dexter's own activity makes.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Dexter's activity is built from the intent it was started with, then told the permission
        // was denied.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the callbacks the denial posted on the main thread before the form is used.
        shadowOf(Looper.getMainLooper()).idle();

        set(add, R.id.edt_address_full_name, "Sara Ali");
        set(add, R.id.edt_address_phone, "0912345678");
        set(add, R.id.edt_address_city, "Tripoli");
        set(add, R.id.edt_address_state, "Hay Al Andalus");
        // The map pick and save still work without the permission.
        longPress(add, 0, 0);
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());
        assertEquals(1, stored().size());
    }

    @Test
    public void editingAnAddressFillsTheFormUpdatesAndRemovesIt() {
        store("Sara Ali");
        Address address = stored().get(0);
        // Passing a stored address in the "address" extra opens the form in edit mode, filled from
        // it.
        Intent edit = new Intent().putExtra("address", address);
        MyAddressActivity form = Robolectric.buildActivity(MyAddressActivity.class, edit).setup().visible().get();
        assertEquals("Sara Ali", ((EditText) form.findViewById(R.id.edt_address_full_name)).getText().toString());
        assertEquals("Tripoli", ((EditText) form.findViewById(R.id.edt_address_city)).getText().toString());
        set(form, R.id.edt_address_phone, "0920000000");
        form.findViewById(R.id.btnSave).performClick();
        assertTrue(form.isFinishing());
        assertEquals("0920000000", stored().get(0).getPhone());
        // Saving an edited address updates its row instead of adding one.
        assertEquals(1, stored().size());

        // The same intent opens the form again for the same row, this time to delete it.
        MyAddressActivity again = Robolectric.buildActivity(MyAddressActivity.class, edit).setup().visible().get();
        again.findViewById(R.id.btnDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(again.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aboutPageLoadsFromAssetsAndBackCloses() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_about));
        Aboutus about = Robolectric.buildActivity(Aboutus.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The page is a local asset loaded into the WebView, and the file named by the string
        // resource must exist among the assets.
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.web)).getLastLoadedUrl());
        assertNotNull(about.getAssets().open(about.getString(R.string.aboutus_filename)));
        // The back button in the layout finishes the screen.
        about.findViewById(R.id.ib_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void selectLocationScreenOpens() {
        SelectLocationViewActivity screen = Robolectric.buildActivity(SelectLocationViewActivity.class).setup().get();
        // Checks only that the screen starts and stays open.
        assertFalse(screen.isFinishing());
        assertNotNull(screen.findViewById(android.R.id.content));
    }
}
