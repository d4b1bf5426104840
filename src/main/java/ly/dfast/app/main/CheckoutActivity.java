/*
 * Runs cart checkout: it lists the cart items, prices the order, lets the user pick a delivery
 * location and sends the order to the server. onCreate finds the views, then builds the Retrofit
 * API client and the cart adapter, then wires the listeners, then prices the cart. Picking a
 * location leads to useLocationTo, which asks DistanceUtils for a route from the selected
 * restaurant, stores that route's price as the delivery fee and recalculates the totals. The
 * current-location choice is first checked with the server's range call. The fields deliveryFees,
 * itemsPrice, selectedLatLng and currentPlace are shared between these callbacks and the submit
 * handler, which sends them with the cart and the notes.
 */
package ly.dfast.app.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import ly.dfast.app.Adapter.CartRecyclerViewAdapter;
import ly.dfast.app.ApiHandler;
import ly.dfast.app.Constants;
import ly.dfast.app.R;
import ly.dfast.app.Urls;
import ly.dfast.app.generic.CartItem;
import ly.dfast.app.generic.Place;
import ly.dfast.app.generic.Route;
import ly.dfast.app.request.OrderRequest;
import ly.dfast.app.response.OrderResponse;
import ly.dfast.app.utils.ChangeLocationDialog;
import ly.dfast.app.utils.DistanceUtils;
import ly.dfast.app.utils.GPSTracker;
import ly.dfast.app.utils.SharedPreferenceHelper;
import ly.dfast.app.utils.ShoppingCartHelper;
import ly.dfast.app.utils.SwipeController;

import moe.feng.common.stepperview.IStepperAdapter;
import moe.feng.common.stepperview.VerticalStepperItemView;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckoutActivity extends AppCompatActivity implements IStepperAdapter {

    /**
     * Set to true by calculateTotal once it sees a positive delivery fee. Nothing in this class
     * sets it back to false.
     */
    private boolean locationSelected = false;
    /**
     * Starts as the restaurant's delivery price in onCreate and is replaced by the route price in
     * useLocationTo. It is sent as the order's delivery price.
     */
    private double deliveryFees = 0;
    /**
     * Cart subtotal without delivery, written by calculateTotal. It is sent as the order total,
     * with delivery sent separately.
     */
    private double itemsPrice = 0;
    CartRecyclerViewAdapter adapter;

    // UI references.

    private TextView txtDeliveryFees;
    private TextView txtTotalPrice;
    private Button slideUpPanel;
    private Button useCurrentLocation;
    private Button selectAddress;
    private Button submitCart;
    private LinearLayout addressLayout;
    private LinearLayout nearestPointLayout;
    private LinearLayout summaryLayout;
    private EditText nearestPointEditText;
    private Button confirmNearestPointButton;

    private TextView summaryName;
    private TextView summaryPhone;
    private TextView summaryAddress;
    private TextView summaryQuantity;
    private TextView summaryPrice;

    private EditText notes;
    private RecyclerView cartItemsRecyclerView;
    private SlidingUpPanelLayout slidingLayout;

    private DistanceUtils distanceUtils;

    private GPSTracker gpsTracker;
    private double lat;
    private double lng;
    private LatLng currentLocation;
    /**
     * Stays null from onCreate until a location is picked, and the submit handler reads it. A
     * location must therefore be chosen before submitting.
     */
    private LatLng selectedLatLng;

    private ArrayList<CartItem> cartItems;

    /**
     * The last chosen place. Its name fills the summary address and its id becomes the order's
     * place id.
     */
    private Place currentPlace;

    // Stepper

    private String[] titles = new String[]{"Step1", "Step2"};

    private SwipeController swipeController;

    private Retrofit retrofit;
    private Gson gson;
    private HttpLoggingInterceptor interceptor;
    private OkHttpClient client;
    private ApiHandler api;

    MaterialSpinner spinner;

    ProgressDialog progressDialog;

    /**
     * Filled by the places request, with the current-location entry first and the server's places
     * after it.
     */
    private List<Place> places;

    private View shoppingCartEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        selectedLatLng = null;
        // The order matters: initVariables configures the RecyclerView found by initView, and
        // initListener needs the adapter and the api built by initVariables.
        initView();
        initVariables();
        initListener();
        calculateTotal();

        try {
            // If reading the restaurant's price throws, the stack trace is printed and the fee
            // keeps its current value of 0.
            deliveryFees = Constants.selectedRestaurant.getDeliveryPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("Fees", String.valueOf(deliveryFees));

        double total = deliveryFees;

        ArrayList<CartItem> items = ShoppingCartHelper.getItems();

        for(int i=0;i<items.size();i++) {
            // Unit price times quantity, plus the extras added once for each cart line. For
            // example, quantity 3 at 4.0 with extras of 1.5 gives 13.5. With a fee of 3.0, that
            // line alone makes a total of 16.5.
            total += items.get(i).getQuantity() * items.get(i).getPrice();
            total += items.get(i).getTotalExtraPrice();
        }

        txtDeliveryFees.setText(getString(R.string.currency) + " " + deliveryFees);
        txtTotalPrice.setText(getString(R.string.currency) + " " + total);

        shoppingCartEmpty = findViewById(R.id.shopping_cart_empty);
        // An empty cart hides the whole sliding panel and leaves the empty-cart view showing.
        // Otherwise only the empty-cart view is hidden.
        if (ShoppingCartHelper.getCount() < 1) {
            slidingLayout.setVisibility(View.GONE);
        }
        else {
            shoppingCartEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the subtotal into itemsPrice, adds deliveryFees, and refreshes the header texts
     * and the summary section. It runs at startup, whenever the adapter reports a data change, and
     * after a route is priced.
     */
    public void calculateTotal() {
        Toast.makeText(getApplicationContext(), "Calculating Fees", Toast.LENGTH_LONG).show();

        if(deliveryFees > 0) {
            locationSelected = true;
        }

        double total = 0;

        ArrayList<CartItem> items = ShoppingCartHelper.getItems();

        for(int i=0;i<items.size();i++) {
            total += items.get(i).getQuantity() * items.get(i).getPrice();
            total += items.get(i).getTotalExtraPrice();
        }

        itemsPrice = total;

        total += deliveryFees;

        txtDeliveryFees.setText(getString(R.string.currency) + " " + deliveryFees);
        txtTotalPrice.setText(getString(R.string.currency) + " " + total);

        // Name and phone come from shared preferences and fall back to an empty string when they
        // are absent.
        summaryName.setText(SharedPreferenceHelper.get(this, "login_name", ""));
        summaryPhone.setText(SharedPreferenceHelper.get(this, "login_phone", ""));
        // With no place chosen yet, the address view keeps whatever text it already had.
        if(currentPlace != null )
            summaryAddress.setText(currentPlace.getName());
        summaryQuantity.setText(String.valueOf(ShoppingCartHelper.getCount()));
        // The summary puts the currency after the number, while the header texts put it before the
        // number.
        summaryPrice.setText(String.valueOf(total) + getResources().getString(R.string.currency));
    }

    private void initVariables() {

        // The tracker is initialised here, but its coordinates are only read later, when a
        // location is picked or the places list arrives.
        gpsTracker = new GPSTracker();
        gpsTracker.init(this);


        // Lenient Gson accepts JSON that does not strictly follow the spec. The interceptor logs
        // full request and response bodies for every API call.
        gson = new GsonBuilder().setLenient().create();
        interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Urls.getDfastApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        api = retrofit.create(ApiHandler.class);

        distanceUtils = new DistanceUtils(this);

        // The same list is given to the adapter, so the RecyclerView shows the cart contents as
        // they are at creation time.
        cartItems = ShoppingCartHelper.getItems();
        adapter = new CartRecyclerViewAdapter(this, cartItems);
        cartItemsRecyclerView.setHasFixedSize(true);
        cartItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cartItemsRecyclerView.setAdapter(adapter);

        places = new ArrayList<>();

    }

    private void initListener() {
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.d("SlidingOffset", String.valueOf(slideOffset));
                // The button fades as the panel opens: offset 0 gives alpha 1, 0.5 gives 0.5, and
                // a fully open panel (1) makes it transparent.
                slideUpPanel.setAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Neither the collapsed nor the expanded state triggers any action.
                switch (newState) {
                    case COLLAPSED:

                        break;
                    case EXPANDED:

                        break;
                }
            }
        });


        adapter.setListener(new CartRecyclerViewAdapter.Listener() {
            @Override
            public void onDataChanged() {
                calculateTotal();
            }

            @Override
            public void removeItem(final CartItem item, final int position) {
                // Removal happens only after the user confirms. Choosing No leaves the cart as it
                // is.
                new MaterialDialog.Builder(CheckoutActivity.this)
                        .title(getResources().getString(R.string.remove_item))
                        .content(getResources().getString(R.string.are_you_sure_you_want_to_remove_this_item))
                        .negativeText(getResources().getString(R.string.no))
                        .positiveText(getResources().getString(R.string.yes))
                        .onPositive((dialog, which) -> {
                            // Uses the position captured when the dialog opened; the rows below
                            // are rebound so that their buttons act on their new positions.
                            adapter.remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                        })
                        .show();

            }
        });

        slideUpPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The panel opens only when the stored login_status is true, which defaults to
                // false. Otherwise the dialog's only button leads to LoginActivity.
                if(SharedPreferenceHelper.get(getApplicationContext(), "login_status", false)) {
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                } else {
                    new MaterialDialog.Builder(CheckoutActivity.this)
                            .title(getResources().getString(R.string.you_are_not_logged_in))
                            .content(getResources().getString(R.string.to_check_out_you_must_login))
                            .negativeText(getResources().getString(R.string.txt_login))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    startActivity(new Intent(CheckoutActivity.this, LoginActivity.class));
                                }
                            }).show();
                }
            }
        });



        useCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the current-location entry of the place list: the coordinates the tracker
                // holds at click time are checked against the service area before the route is
                // priced, and location settings are offered when no provider is on. The nearest
                // point shows once the route is priced.
                if (gpsTracker.canGetLocation()) {
                    currentPlace = new Place();
                    currentPlace.setLat(gpsTracker.getLatitude());
                    currentPlace.setLng(gpsTracker.getLongitude());
                    currentPlace.setName(getString(R.string.my_current_location_button));
                    isLocationInDeliveryRange(currentPlace);
                } else {
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        // Holds the place names in the same order as places. It is filled only when the request
        // succeeds, after this method has returned.
        List<String> addresses = new ArrayList<>();

        // Sent once, while the listeners are wired. On failure, or on an unsuccessful status,
        // places stays empty.
        api.getPlaces().enqueue(new Callback<List<Place>>() {
            @Override
            public void onResponse(Call<List<Place>> call, Response<List<Place>> response) {
                if(response.isSuccessful()) {
                    // The first entry always stands for the device's current location
                    Place placeStatic = new Place();
                    // Id 0 marks this entry. The place dialog handler below treats id 0 as the
                    // current location. The coordinates are the tracker's at the moment the
                    // response arrives.
                    placeStatic.setId(0);
                    placeStatic.setLat(gpsTracker.getLatitude());
                    placeStatic.setLng(gpsTracker.getLongitude());
                    placeStatic.setName(getApplicationContext().getResources().getString(R.string.my_current_location_button));
                    places.add(placeStatic);
                    places.addAll(response.body());
                    for (Place place : places)
                        addresses.add(place.getName());
                }
            }

            @Override
            public void onFailure(Call<List<Place>> call, Throwable t) {

            }
        });


       spinner = findViewById(R.id.spinner);
       // The spinner acts as a button that opens the location dialog. All of the handling happens
       // in the dialog's callback.
       spinner.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ChangeLocationDialog dialog = new ChangeLocationDialog(CheckoutActivity.this);
               dialog.setListener(new ChangeLocationDialog.Listener() {
                   @Override
                   public void onPlaceChanged(Place place) {
                       Log.d("Place Id", place.getId() + "");
                       // Id 0 is the current-location entry. Like the use-current-location
                       // button, it checks the service area with the server before pricing, and
                       // it asks for location settings when no fix is available.
                       if(place.getId() == 0) {
                           // A new tracker replaces the field, so the use-current-location button
                           // also reads this fresh one afterwards.
                           gpsTracker = new GPSTracker();
                           gpsTracker.init(CheckoutActivity.this);
                           if (gpsTracker.canGetLocation()) {
                               Log.d("Place Id", "Can getLocation");
                               // Constants.selectedPlace is static, so the choice is visible
                               // outside this activity as well.
                               Constants.selectedPlace = place;
                               CheckoutActivity.this.selectedLatLng = new LatLng(place.getLat(), place.getLng());
                               currentPlace = place;
                               isLocationInDeliveryRange(place);

                           } else {
                               Log.d("Place Id", "Can't getLocation");
                               gpsTracker.showSettingsAlert();
                           }
                       } else {
                           Constants.selectedPlace = place;
                           CheckoutActivity.this.selectedLatLng = new LatLng(place.getLat(), place.getLng());
                           currentPlace = place;
                           // Named places skip the range check and go straight to route pricing.
                           useLocationTo(currentPlace.getLat(), currentPlace.getLng());
                       }
                   }
               });
               dialog.show();
           }
       });

        confirmNearestPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is revealed without checking the nearest-point text. Empty text is
                // sent as the address.
                summaryLayout.setVisibility(View.VISIBLE);
            }
        });

        submitCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                OrderRequest request = new OrderRequest();
                // Client id 0 is sent when no login_id is stored.
                request.setClientId(SharedPreferenceHelper.get(getApplicationContext(), "login_id", 0));
                request.setDeliveryPrice(deliveryFees);
                request.setTotal(itemsPrice);
                request.setItems(ShoppingCartHelper.getItems());
                request.setNotes(notes.getText().toString());
                request.setRestaurantId(Integer.parseInt(Constants.selectedRestaurant.getId()));
                request.setLat(selectedLatLng.latitude);
                request.setLng(selectedLatLng.longitude);
                // The address sent with the order is whatever the user typed as the nearest point.
                request.setAddress(nearestPointEditText.getText().toString());

                if (currentPlace != null) {
                    request.setPlaceId(currentPlace.getId());
                } else {
                    // Place id 0 is sent when no place was chosen, which is the same id the
                    // current-location entry uses.
                    request.setPlaceId(0);
                }


                api.createOrder(request).enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                        hideProgressDialog();
                        if(response.isSuccessful()) {

                            // The cart is cleared only after a successful response. On an error
                            // status or failure it stays, so the user can submit again.
                            ShoppingCartHelper.clear();

                            startActivity(new Intent(CheckoutActivity.this, CheckoutConfirmActivity.class));
                        } else {
                            Toast.makeText(getApplicationContext(), "Error while submitting cart", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), "Error while submitting cart", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * A new dialog is created on each call and the field is overwritten. hideProgressDialog only
     * dismisses the latest one, so each show must be paired with one hide on every callback path.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(CheckoutActivity.this);
        progressDialog.setTitle(getResources().getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Any successful HTTP status counts as in range. An error status and a network failure both
     * end in the out-of-area toast.
     */
    private void isLocationInDeliveryRange(Place place) {
        showProgressDialog();
        api.checkInRange(place.getLat(), place.getLng()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful()) {
                    // useLocationTo shows a dialog of its own, so this one is closed first.
                    hideProgressDialog();
                    // It reads currentPlace rather than the parameter. Both callers set
                    // currentPlace to the same place before calling.
                    useLocationTo(currentPlace.getLat(), currentPlace.getLng());
                } else {
                    hideProgressDialog();
                    showPlaceIsNotInRange();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideProgressDialog();
                showPlaceIsNotInRange();
            }
        });
    }

    private void showPlaceIsNotInRange() {
        Toast.makeText(this, "location is out of service area", Toast.LENGTH_LONG).show();
    }

    private void useLocationTo(double lat, double lng) {
        // The coordinates are stored before the route request, so selectedLatLng is set even if
        // pricing fails.
        this.lat = lat;
        this.lng = lng;

        selectedLatLng = new LatLng(lat, lng);

        showProgressDialog();

        // The restaurant's coordinates are held as strings and parsed into doubles here to form
        // the route's origin.
        distanceUtils.getDistanceBetweenAsync(new LatLng(Double.parseDouble(Constants.selectedRestaurant.getLatitude()), Double.parseDouble(Constants.selectedRestaurant.getLongitude())), new LatLng(lat, lng), new DistanceUtils.RouteListener() {
            @Override
            public void onReceive(ArrayList<Route> routes) {
                // The first route in the list is used. Its position in the list is decided by
                // DistanceUtils.
                Route bestRoute = routes.get(0);
                Constants.selectedRoute = bestRoute;
                // The route price replaces the restaurant's flat fee. calculateTotal then
                // refreshes itemsPrice, the totals and locationSelected.
                deliveryFees = bestRoute.getPrice();
                Log.d("Delivery Fees", String.valueOf(deliveryFees));
                calculateTotal();
                // The nearest-point section appears only after a route is priced. In onFailed the
                // fee and the layout stay unchanged.
                CheckoutActivity.this.nearestPointLayout.setVisibility(View.VISIBLE);
                hideProgressDialog();
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
            }
        });
    }

    private void initView() {
        slidingLayout = findViewById(R.id.sliding_layout);
        cartItemsRecyclerView = findViewById(R.id.cart_rv);

        txtDeliveryFees = findViewById(R.id.txt_delivery_price);
        txtTotalPrice = findViewById(R.id.txt_total_price);

        slideUpPanel = findViewById(R.id.btn_show_cart);

        notes = findViewById(R.id.edt_notes);
        addressLayout = findViewById(R.id.layout_address);
        useCurrentLocation = findViewById(R.id.btn_use_current_location);
        selectAddress = findViewById(R.id.btn_select_area);

        submitCart = findViewById(R.id.btn_submit_cart);

        nearestPointLayout = findViewById(R.id.layout_nearest_point);
        // Both sections start hidden. They are revealed in turn: the nearest point after pricing,
        // and the summary after its confirm button.
        nearestPointLayout.setVisibility(View.GONE);
        summaryLayout = findViewById(R.id.layout_summary);
        summaryLayout.setVisibility(View.GONE);
        nearestPointEditText = findViewById(R.id.txt_nearest_point);
        confirmNearestPointButton = findViewById(R.id.btn_confirm_nearest_point);

        summaryName = findViewById(R.id.txt_summary_name);
        summaryPhone = findViewById(R.id.txt_summary_phone);
        summaryAddress = findViewById(R.id.txt_summary_address);
        summaryQuantity = findViewById(R.id.txt_summary_quantity);
        summaryPrice = findViewById(R.id.txt_summary_price);

        submitCart = findViewById(R.id.btn_submit_cart);

    }

    @NonNull
    @Override
    public CharSequence getTitle(int i) {
        // Valid only for steps 0 and 1, the two entries in titles.
        return titles[i];
    }

    @Override
    public void onShow(int step) {

    }

    @Override
    public void onHide(int step) {

    }

    @Override
    public int size() {
        // Two steps, matching the two layouts returned by onCreateCustomView.
        return titles.length;
    }

    @Override
    public View onCreateCustomView(int step, Context context, VerticalStepperItemView parent) {
        int layoutRes;
        switch (step) {
            case 0:
                layoutRes = R.layout.checkout_step_0;
                break;
            case 1:
                layoutRes = R.layout.checkout_step_1;
                break;
            // Any step other than 0 or 1 has no custom view.
            default:
                return null;
        }
        // Inflated without a parent, so the stepper item attaches the view itself.
        return LayoutInflater.from(this).inflate(layoutRes, null);
    }

    @Nullable
    @Override
    public CharSequence getSummary(int step) {
        // No step shows summary text.
        return null;
    }
}
