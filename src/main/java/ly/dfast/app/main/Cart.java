/*
 * Displays the cart items held by ShoppingCartHelper, prices delivery from the route between the
 * selected restaurant and a delivery point, and sends the order to the server. onCreate builds the
 * Retrofit client, starts pricing from the device's GPS position and binds the list adapter. The
 * current-location button, the area dialog and the address picker result each set deliveryFees and
 * then call calculateTotal, which redraws the fee and the grand total. State is shared through the
 * static Constants fields (restaurant, address, route) and the instance fields deliveryFees, lat,
 * lng and locationSelected. Checkout needs the sign-in flag and locationSelected, which becomes
 * true only once calculateTotal sees a positive fee.
 */
package ly.dfast.app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import ly.dfast.app.Adapter.ListViewHolderCart;
import ly.dfast.app.ApiHandler;
import ly.dfast.app.Constants;
import ly.dfast.app.Getset.cartgetset;
import ly.dfast.app.R;
import ly.dfast.app.Urls;
import ly.dfast.app.generic.Address;
import ly.dfast.app.generic.CartItem;
import ly.dfast.app.generic.Route;
import ly.dfast.app.request.OrderRequest;
import ly.dfast.app.response.OrderResponse;
import ly.dfast.app.utils.AddressDbController;
import ly.dfast.app.utils.DistanceUtils;
import ly.dfast.app.utils.GPSTracker;
import ly.dfast.app.utils.SharedPreferenceHelper;
import ly.dfast.app.utils.ShoppingCartHelper;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Cart extends AppCompatActivity {

    /*
       Shows the cart, lets the user pick a delivery location and places the order.
    */
    private static final String MyPREFERENCES = "Fooddelivery";

    CartAdapter adapter;
    private static ArrayList<cartgetset> cartlist;
    Button btncheckout, selectAddress;
    private String s1;
    private int quantity;
    private String menuid;
    ConstraintLayout addressSlider;

    private ProgressDialog progressDialog;
    private TextView txtDelivery;
    private TextView txt_finalans;
    private float total = 0.0f;

    DistanceUtils distanceUtils;
    SlideUp slideUp;
    AddressDbController addressDbController;
    private Address selectedAddress;

    /**
     * Fee from the most recently priced route. It stays 0 until a route callback arrives, and
     * calculateTotal adds it to the item prices.
     */
    double deliveryFees = 0, distance = 0;

    private ApiHandler api;
    private Retrofit retrofit;
    private OkHttpClient client;
    private Gson gson;
    private HttpLoggingInterceptor interceptor;

    Button area, currentLocation;

    /**
     * Only calculateTotal assigns this, and only to true, so once any route is priced above zero,
     * checkout stays open for the rest of the activity.
     */
    boolean locationSelected = false;
    /**
     * Its coordinates are read only after init is given a context, which onCreate does before
     * calling useCurrentLocation.
     */
    GPSTracker gps = new GPSTracker();
    /**
     * The delivery point that was priced last, written by useCurrentLocation and useLocationTo.
     */
    private double lat, lng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        addressDbController = new AddressDbController(this);
        // Starts as the same reference as Constants.selectedAddress; onActivityResult can later
        // replace both.
        selectedAddress = Constants.selectedAddress;

        distanceUtils = new DistanceUtils(this);


        // Lenient parsing lets the converter accept slightly malformed JSON from the server.
        gson = new GsonBuilder()
                .setLenient()
                .create();
        // Logs the full request and response bodies of every call made through this client.
        interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Urls.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        api = retrofit.create(ApiHandler.class);

        MainActivity.changeStatsBarColor(this);

        // Must come before useCurrentLocation, which reads these coordinates straight away.
        gps.init(getApplicationContext());

        // The route answer arrives asynchronously, so the calculateTotal at the end of onCreate
        // first shows the items with a zero fee.
        useCurrentLocation();

        ListView lv = findViewById(R.id.list_cart);
        btncheckout = findViewById(R.id.btn_checkout);
        selectAddress = findViewById(R.id.btn_select_address);
        // Request code 1 is the one onActivityResult checks for.
        selectAddress.setOnClickListener(v -> startActivityForResult(new Intent(this, SelectAddressActivity.class), 1));
        btncheckout.setTypeface(MainActivity.tf_opensense_regular);
        addressSlider = findViewById(R.id.bottom_slide_panel);
        // Needs addressSlider, so it must follow the findViewById call above.
        initSlideUpPanel();

        btncheckout.setOnClickListener(onCheckoutButtonClickListener);

        txt_finalans = findViewById(R.id.txt_delivery_price);
        txtDelivery = findViewById(R.id.txt_delivery_cost);


        // The adapter holds the list that ShoppingCartHelper.getItems() returns at construction
        // and reads its rows from it.
        adapter = new CartAdapter(this);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            }
        });


        calculateTotal();
    }

    /**
     * Writes the GPS position into Constants.selectedAddress as strings, keeps it as doubles in
     * lat and lng, then requests routes from the restaurant to it. The restaurant's latitude and
     * longitude are strings parsed here, so they must hold numbers.
     */
    private void useCurrentLocation() {
        Constants.selectedAddress.setLat(String.valueOf(gps.getLatitude()));
        Constants.selectedAddress.setLng(String.valueOf(gps.getLongitude()));

        lat = gps.getLatitude();
        lng = gps.getLongitude();

        distanceUtils.getDistanceBetweenAsync(
                new LatLng(Double.parseDouble(Constants.selectedRestaurant.getLatitude()), Double.parseDouble(Constants.selectedRestaurant.getLongitude())),
                new LatLng(lat, lng),
                new DistanceUtils.RouteListener() {
                    @Override
                    public void onReceive(ArrayList<Route> routes) {
                        // Only the first route is priced, and the callback expects the list to
                        // hold at least one route.
                        Route route = routes.get(0);

                        Log.d("Distance", String.valueOf(route.getDistance()));

                        // With ".##" there are at most two fraction digits and no forced integer
                        // digit, and US symbols keep a dot for parseFloat whatever the device
                        // locale. For example, 0.5 km formats as ".5", which parses back to 0.5.
                        DecimalFormat decimalFormat = new DecimalFormat(".##");
                        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

                        // Metres become kilometres, the unit of the price table. For example,
                        // 8046 m gives 8.046, which is formatted as "8.05".
                        String strDistance = decimalFormat.format(route.getDistance() / 1000.0F);

                        Log.d("Distance String", strDistance);

                        // The fee that getDeliveryPrice gives for the rounded kilometres replaces
                        // any earlier fee.
                        deliveryFees = distanceUtils.getDeliveryPrice(Float.parseFloat(strDistance));

                        // Kept so that onActivityResult can price this same route again when the
                        // picker returns id 0.
                        Constants.selectedRoute = route;

                        calculateTotal();

                    }

                    // On failure nothing changes, so the previous fee and route stay in force.
                    @Override
                    public void onFailed() {
                    }
                });
    }

    /**
     * Builds the address panel, which starts hidden at the bottom, and wires its two location
     * choices. Checkout shows it when no location has been priced yet.
     */
    private void initSlideUpPanel() {
        slideUp = new SlideUpBuilder(addressSlider)
                .withStartState(SlideUp.State.HIDDEN)
                .withStartGravity(Gravity.BOTTOM)
                .build();

        distanceUtils = new DistanceUtils(this);

        currentLocation = findViewById(R.id.btn_my_current_location);
        area = findViewById(R.id.btn_select_area);


        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                useCurrentLocation();
                // The panel hides at once; the fee updates later, when the route arrives.
                slideUp.hide();
            }
        });

        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preset delivery areas with their coordinates
                final String[] items = new String[]{"حي الأندلس", "غوط الشعال", "الدهماني"};
                // These arrays run in parallel with items: the tapped index k picks items[k],
                // lats[k] and lngs[k], so all three must keep the same length and order.
                final double[] lats = new double[]{32.8736304, 32.8509739, 32.8952033};
                final double[] lngs = new double[]{13.1235014, 13.0790627, 13.2015860};
                AlertDialog.Builder build = new AlertDialog.Builder(Cart.this);
                build.setTitle("إختر المنطقة");
                build.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int k) {
                        useLocationTo(lats[k], lngs[k]);
                        slideUp.hide();
                    }
                });
                build.show();
            }
        });
    }

    /**
     * Prices a given point the same way as useCurrentLocation. It updates lat and lng but leaves
     * Constants.selectedAddress as it was.
     */
    private void useLocationTo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;

        distanceUtils.getDistanceBetweenAsync(
                new LatLng(Double.parseDouble(Constants.selectedRestaurant.getLatitude()), Double.parseDouble(Constants.selectedRestaurant.getLongitude())),
                new LatLng(lat, lng),
                new DistanceUtils.RouteListener() {
                    @Override
                    public void onReceive(ArrayList<Route> routes) {
                        // As above, expects at least one route.
                        Route route = routes.get(0);

                        Log.d("Distance", String.valueOf(route.getDistance()));

                        DecimalFormat decimalFormat = new DecimalFormat(".##");
                        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

                        // The metres-to-kilometres step must match useCurrentLocation, or the
                        // two ways of choosing a location would price the same route differently.
                        String strDistance = decimalFormat.format(route.getDistance() / 1000.0F);

                        Log.d("Distance String", strDistance);

                        deliveryFees = distanceUtils.getDeliveryPrice(Float.parseFloat(strDistance));

                        // Used again by the id 0 branch of onActivityResult.
                        Constants.selectedRoute = route;

                        calculateTotal();

                    }

                    // A failed lookup keeps the earlier fee and route.
                    @Override
                    public void onFailed() {
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void gettingIntent() {
        Intent i = getIntent();
        String detail_id = i.getStringExtra("detail_id");
        i.getStringExtra("restaurent_name");

        Log.e("detail_id", "" + detail_id);
    }

    private void getData() {
        cartlist = new ArrayList<cartgetset>();

    }

    /**
     * The adapter's buttons call Cart's own increaseItem and decreaseItem directly through the
     * enclosing instance.
     */
    public interface Listener {
        void increaseItem(CartItem cartItem, int position);

        void decreaseItem(CartItem cartItem, int position);
    }

    /**
     * Inner class, so its row buttons can reach Cart's methods and resources; it shows one row per
     * cart item.
     */
    class CartAdapter extends BaseAdapter {

        private final Activity activity;

        private LayoutInflater inflater = null;

        private ArrayList<CartItem> cartItems;

        public CartAdapter(Activity a) {

            this.activity = a;

            inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Row count and row contents both come from this list reference.
            cartItems = ShoppingCartHelper.getItems();
        }

        public int getCount() {

            return cartItems.size();
        }

        public Object getItem(int position) {

            // Returns the position number itself, not the CartItem; getItemId does the same.
            return position;
        }

        public long getItemId(int position) {

            return position;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            final ListViewHolderCart holder;

            // Rows are recycled. A new row inflates the layout and caches its views in a
            // ListViewHolderCart kept as the view tag, and a reused row takes the holder back from
            // that tag.
            if (convertView == null) {

                vi = inflater.inflate(R.layout.cell_cart, parent, false);

                holder = new ListViewHolderCart();
                holder.txt_name1 = vi.findViewById(R.id.txt_name1);
                holder.txt_desc = vi.findViewById(R.id.txt_desc);
                holder.txt_totalprice = vi.findViewById(R.id.txt_totalprice);
                holder.txt_basic_price = vi.findViewById(R.id.txt_basic_price);
                holder.txt_totalprice.setTypeface(MainActivity.tf_opensense_medium);
                holder.txt_quantity = vi.findViewById(R.id.txt_quantity);

                holder.btn_plus = vi.findViewById(R.id.btn_plus);
                holder.btn_minus1 = vi.findViewById(R.id.btn_minus1);
                holder.edTextQuantity = vi.findViewById(R.id.edTextQuantity);

                holder.btn_plus.setTag(holder);
                holder.btn_minus1.setTag(holder);
                vi.setTag(holder);
            } else {
                holder = (ListViewHolderCart) vi.getTag();
            }

            // The listeners below are set on every bind, so a recycled row's buttons act on the
            // item now at this position.
            final CartItem cartItem = cartItems.get(position);


            holder.txt_name1.setText(cartItem.getName());
            holder.txt_desc.setText("Description");
            // Row total is unit price times quantity plus extras, e.g. price 10, quantity 3 and
            // extras 2 gives 32.
            holder.txt_totalprice.setText(getString(R.string.currency) + " " + String.valueOf(cartItem.getPrice() * cartItem.getQuantity() + cartItem.getTotalExtraPrice()));
            holder.edTextQuantity.setText(String.valueOf(cartItem.getQuantity()));


            holder.btn_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    increaseItem(cartItem, position);
                }
            });
            holder.btn_minus1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decreaseItem(cartItem, position);
                }
            });
            return vi;
        }
    }

    /**
     * Changes the helper's quantity, refreshes the rows and then recomputes the grand total, in
     * that order.
     */
    public void increaseItem(CartItem cartItem, int position) {
        ShoppingCartHelper.increase(cartItem);
        adapter.notifyDataSetChanged();
        calculateTotal();
    }

    public void decreaseItem(CartItem cartItem, int position) {
        // The last unit removes the item from the cart instead of decreasing it.
        if (cartItem.getQuantity() == 1)
            ShoppingCartHelper.remove(cartItem);
        else
            ShoppingCartHelper.decrease(cartItem);

        // The refresh removes the row of a deleted item, and the recompute lowers the total.
        adapter.notifyDataSetChanged();
        calculateTotal();
    }

    /**
     * Adds deliveryFees to each item's quantity times price plus extras, the same formula as the
     * rows. For example, a fee of 5 with rows of 32 and 8 shows 45. Every call also shows a toast.
     */
    public void calculateTotal() {
        Toast.makeText(getApplicationContext(), "Calculating Fees", Toast.LENGTH_LONG).show();
        // A positive fee is the only sign that a location was priced; a zero fee leaves the flag
        // as it is.
        if (deliveryFees > 0)
            locationSelected = true;

        double price = deliveryFees;
        for (CartItem item : ShoppingCartHelper.getItems()) {
            price += (item.getQuantity() * item.getPrice()) + item.getTotalExtraPrice();
        }
        txtDelivery.setText(getString(R.string.currency) + " " + String.valueOf(deliveryFees));
        txt_finalans.setText(getString(R.string.currency) + " " + String.valueOf(price));
    }

    private boolean checkingSignIn() {
        // Reads the "login_status" preference and treats a missing value as signed out.
        return SharedPreferenceHelper.get(this, "login_status", false);
    }

    /**
     * When the user is not signed in, a tap does nothing. With no priced location it asks for an
     * address and opens the panel. Otherwise it sends an OrderRequest built from the "login_id"
     * preference (default 0), deliveryFees and the helper's total and items, with the restaurant
     * id, which must parse as an int, given as both place id and restaurant id.
     */
    private View.OnClickListener onCheckoutButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (checkingSignIn()) {
                if (!locationSelected) {
                    Toast.makeText(Cart.this.getApplicationContext(), "Please select delivery address", Toast.LENGTH_SHORT).show();
                    slideUp.show();
                } else {
                    OrderRequest request = new OrderRequest();
                    request.setClientId(SharedPreferenceHelper.get(getApplicationContext(), "login_id", 0));
                    request.setDeliveryPrice(deliveryFees);
                    request.setTotal(ShoppingCartHelper.getTotal());
                    request.setItems(ShoppingCartHelper.getItems());
                    request.setPlaceId(Integer.parseInt(Constants.selectedRestaurant.getId()));
                    request.setRestaurantId(Integer.parseInt(Constants.selectedRestaurant.getId()));

                    api.createOrder(request)
                            .enqueue(new Callback<OrderResponse>() {
                                @Override
                                public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                                    // Only a successful HTTP status closes the cart; any other
                                    // status leaves it open.
                                    if (response.isSuccessful()) {
                                        Toast.makeText(Cart.this.getApplicationContext(), "Created Successfully", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(Cart.this.getApplicationContext(), "Cannot create", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<OrderResponse> call, Throwable t) {
                                    Toast.makeText(Cart.this.getApplicationContext(), "Error while creating", Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }


        }
    };


    /**
     * Handles the address picker's RESULT_OK under request code 1. Id -1 stores fresh GPS
     * coordinates in Constants.selectedAddress without pricing them, id 0 prices the stored route
     * again, and any other id loads a saved address from the database.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // -1 is also what getIntExtra returns when the "id" extra is absent.
                int selectedAddressId = data.getIntExtra("id", -1);

                Log.d("Selected Id", String.valueOf(selectedAddressId));
                if (selectedAddressId == -1) {
                    GPSTracker gpsTracker = new GPSTracker();
                    gpsTracker.init(getApplicationContext());

                    Constants.selectedAddress.setLat(String.valueOf(gpsTracker.getLatitude()));
                    Constants.selectedAddress.setLng(String.valueOf(gpsTracker.getLongitude()));

                } else if (selectedAddressId == 0) {

                    // Needs a route from an earlier callback and rounds its kilometres the same
                    // way the callbacks do.
                    Route route = Constants.selectedRoute;

                    DecimalFormat decimalFormat = new DecimalFormat(".##");
                    decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
                    String strDistance = decimalFormat.format(route.getDistance() / 1000.0F);

                    deliveryFees = distanceUtils.getDeliveryPrice(Float.parseFloat(strDistance));

                    calculateTotal();
                } else {
                    // The database is open only for the single lookup and closed right after it.
                    addressDbController.open();

                    selectedAddress = addressDbController.getAddress(selectedAddressId);

                    Constants.selectedAddress = selectedAddress;

                    addressDbController.close();
                }
            }
        }
    }
}
