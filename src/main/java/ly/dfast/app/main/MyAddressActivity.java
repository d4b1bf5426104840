/*
 * Lets the user create or edit a saved address made of contact fields plus a location picked on a
 * map. onCreate builds the views and listeners, then looks for an "address" parcelable in the
 * intent; if one is found, the form is prefilled and the activity switches to edit mode. A
 * fine-location check through Dexter then loads the map asynchronously, and a long press on the
 * map sets selectedLocation and redraws its single marker. Save validates the form, copies the
 * fields into either the received Address or a new one, writes it through AddressDbController and
 * finishes. The static isMapTouched flag decides whether the form's scroll view swallows touches.
 */
package ly.dfast.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

import ly.dfast.app.R;
import ly.dfast.app.generic.Address;
import ly.dfast.app.generic.KeyboardUtil;
import ly.dfast.app.generic.LineItem;
import ly.dfast.app.utils.AddressDbController;
import ly.dfast.app.utils.MySupportMapFragment;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class MyAddressActivity extends AppCompatActivity implements View.OnTouchListener {

    private static int PLACE_PICKER_REQUEST_CODE = 1;
    /**
     * True only after an address arrives in the intent; it chooses update over insert on save and
     * keeps the remove button visible.
     */
    boolean editOnly = false;
    private static final String TAG = MyAddressActivity.class.getSimpleName();
    private EditText edtFullName, edtMobilePhone, edtNotes, edtCity, edtState;
    private Button save, remove, pickLocation;
    private Address selectedAddress;
    private AddressDbController addressDbController;
    private ArrayList<LineItem> lineItems;
    GoogleMap map;
    /**
     * Stays null until it is prefilled from an edited address or set by a long press; save is
     * refused while it is null.
     */
    LatLng selectedLocation = null;

    NestedScrollView formScrollView;
    private KeyboardUtil keyboardUtil;
    /**
     * Static, so it is shared by every instance; while true, the form scroll view consumes its
     * touch events.
     */
    public static boolean isMapTouched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, because the listeners attach to the views it
        // looks up.
        initVariable();
        initView();
        loadData();
        initListener();

        // Any failure here, such as an intent with no extras, is swallowed, so the screen falls
        // back to creating a new address.
        try {
            selectedAddress = getIntent().getExtras().getParcelable("address");
            if (!selectedAddress.equals(null)) {
                Log.d(TAG,"Address Sent");
                editOnly = true;
                fillSelectedAddress();
            }
        } catch (Exception e) {}

        // Removing only applies to an address that is already stored.
        if (!editOnly)
            remove.setVisibility(View.GONE);

        // The map is set up fully once fine location is granted. On denial it is still set up so
        // that a long press can pick the location, without the my-location layer.
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The null check keeps the map from being requested and configured a
                        // second time.
                        if (map == null) {
                            ((MySupportMapFragment) getSupportFragmentManager()
                                    .findFragmentById(R.id.address_map_location)).getMapAsync(googleMap ->
                            {
                                map = googleMap;

                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                map.getUiSettings().setZoomControlsEnabled(true);
                                // The my-location layer needs the fine-location permission, so it
                                // is only turned on in the granted path.
                                map.setMyLocationEnabled(true);
                                if (!editOnly || selectedLocation == null)
                                    Toast.makeText(getApplicationContext(), "Cannot get location", Toast.LENGTH_LONG).show();
                                else {
                                    // In edit mode with stored coordinates, this draws the saved
                                    // marker.
                                    updateMapSelectedLocation();
                                }
                                map.setOnMapLongClickListener(onMapLongClickListener);
                                map.setOnMyLocationButtonClickListener(onMyLocationButtonClickListener);
                                formScrollView = findViewById(R.id.address_form_scrollview);
                                ((MySupportMapFragment) getSupportFragmentManager()
                                        .findFragmentById(R.id.address_map_location)).setListener(() ->
                                {
                                    // While the map fragment reports a touch, this stops the
                                    // scroll view from intercepting it, so drags pan the map
                                    // instead of scrolling the form.
                                    formScrollView.requestDisallowInterceptTouchEvent(true);

                                });

                            });


                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        ((MySupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.address_map_location)).getMapAsync(googleMap ->
                        {
                            // Without the permission, only the long press is wired, so a location
                            // can still be picked by hand.
                            map = googleMap;
                            map.setOnMapLongClickListener(onMapLongClickListener);
                        });
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                    }
                }).onSameThread().check();


    }

    GoogleMap.OnMyLocationButtonClickListener onMyLocationButtonClickListener = () ->
    {
        // getMyLocation stays null until a fix exists. Returning true consumes the click and shows
        // the settings prompt; returning false lets the map's default behaviour move the camera.
        if (map.getMyLocation() == null) {
            new MaterialDialog.Builder(MyAddressActivity.this)
                    .title("Cannot get location")
                    .content("In order to get your location, please activate GPS provider")
                    .positiveText("Go to settings")
                    .negativeText("Dismiss")
                    .onPositive((dialog, which) ->
                    {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    })
                    .onNegative((dialog, which) -> dialog.dismiss()).show();
            return true;
        }


        return false;
    };


    private void fillSelectedAddress() {
        edtFullName.setText(selectedAddress.getFullName());
        edtMobilePhone.setText(selectedAddress.getPhone());
        edtNotes.setText(selectedAddress.getNotes());
        edtCity.setText(selectedAddress.getCity());
        edtState.setText(selectedAddress.getState());
        // The coordinates are stored as strings. For example, "32.88" and "13.19" become
        // LatLng(32.88, 13.19). A value that cannot be parsed throws to the catch in onCreate
        // after editOnly has already been set, which leaves selectedLocation null until the user
        // long-presses the map.
        selectedLocation = new LatLng(Double.parseDouble(selectedAddress.getLat()), Double.parseDouble(selectedAddress.getLng()));
    }

    final void updateMapSelectedLocation() {
        // Clearing first leaves at most one marker on the map. Both map and selectedLocation must
        // be non-null when this is called.
        map.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(selectedLocation);
        markerOptions.title("My Location");
        map.addMarker(markerOptions);
    }

    private void initVariable() {
        addressDbController = new AddressDbController(this);
    }

    private void initView() {
        setContentView(R.layout.activity_my_address);
        formScrollView = findViewById(R.id.address_form_scrollview);
        edtFullName = findViewById(R.id.edt_address_full_name);
        edtMobilePhone = findViewById(R.id.edt_address_phone);
        edtNotes = findViewById(R.id.edt_address_notes);
        edtCity = findViewById(R.id.edt_address_city);
        edtState = findViewById(R.id.edt_address_state);
        save = findViewById(R.id.btnSave);
        remove = findViewById(R.id.btnDelete);
        pickLocation = findViewById(R.id.address_location_picker);

    }

    private void initListener() {


        // Returning true consumes the event, so the form does not scroll while the map is being
        // touched.
        formScrollView.setOnTouchListener((view, event) ->
        {
            if (isMapTouched) {
                return true;
            }
            return false;
        });


        // The keyboard helper is active only while the soft keyboard is open.
        keyboardUtil = new KeyboardUtil(this, findViewById(R.id.my_address_root_view));
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen)
                    keyboardUtil.enable();
                else
                    keyboardUtil.disable();
            }
        });

        save.setOnClickListener(v ->
        {
            // Notes are optional; every other field and a picked location are required.
            if (isValidateInput()) {
                if (editOnly) {
                    selectedAddress.setFullName(edtFullName.getText().toString());
                    selectedAddress.setPhone(edtMobilePhone.getText().toString());
                    selectedAddress.setCity(edtCity.getText().toString());
                    selectedAddress.setState(edtState.getText().toString());
                    selectedAddress.setNotes(edtNotes.getText().toString());
                    // String.valueOf(32.88) gives "32.88", which parses back with
                    // Double.parseDouble in fillSelectedAddress.
                    selectedAddress.setLat(String.valueOf(selectedLocation.latitude));
                    selectedAddress.setLng(String.valueOf(selectedLocation.longitude));
                    // The controller is opened and closed around each single write, not held open
                    // for the life of the activity.
                    addressDbController.open();
                    addressDbController.updateAddress(selectedAddress);
                    addressDbController.close();
                    Toast.makeText(getApplicationContext(), "Address Saved Successfully", Toast.LENGTH_LONG).show();
                    // Finishing returns to the caller once the save has completed.
                    finish();
                } else {
                    // A new Address has its id left for the database controller to assign when it
                    // is added.
                    Address address = new Address();
                    address.setFullName(edtFullName.getText().toString());
                    address.setPhone(edtMobilePhone.getText().toString());
                    address.setCity(edtCity.getText().toString());
                    address.setState(edtState.getText().toString());
                    address.setNotes(edtNotes.getText().toString());
                    address.setLat(String.valueOf(selectedLocation.latitude));
                    address.setLng(String.valueOf(selectedLocation.longitude));
                    addressDbController.open();
                    addressDbController.addAddress(address);
                    addressDbController.close();
                    Toast.makeText(getApplicationContext(), "Address Saved Successfully", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else
                Toast.makeText(getApplicationContext(), "Please fill out required fields", Toast.LENGTH_LONG).show();
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(MyAddressActivity.this)
                        .title("Remove Address")
                        .content("Are your sure to remove this address?")
                        .positiveText("Yes")
                        .negativeText("No")
                        .onPositive((dialog, which) -> {
                            addressDbController.open();
                            // The button is visible only in edit mode, so selectedAddress is
                            // already set and its id identifies the row to delete.
                            addressDbController.removeAddress(selectedAddress.getId());
                            addressDbController.close();
                            finish();
                        })
                        .onNegative((dialog, which) -> {
                            dialog.dismiss();
                        }).show();
            }
        });
    }

    private void loadData() {
        countryPicker();
    }

    GoogleMap.OnMapLongClickListener onMapLongClickListener = (location) ->
    {
        // A long press replaces any previous pick; the new point is drawn at once.
        selectedLocation = location;
        updateMapSelectedLocation();
    };

    private boolean isValidateInput() {
        return selectedLocation != null
                && !edtFullName.getText().toString().isEmpty()
                && !edtMobilePhone.getText().toString().isEmpty()
                && !edtCity.getText().toString().isEmpty()
                && !edtState.getText().toString().isEmpty();
    }

    private void storeUserInput() {

    }

    private void countryPicker() {


    }

    private void statePicker(String city) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up/home button closes the screen, as back would.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST_CODE) {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("Touch", "View:" + v.getId() + "\tMotionEvent:" + event);
        // The touch is only logged; returning false never consumes it.
        return false;
    }
}
