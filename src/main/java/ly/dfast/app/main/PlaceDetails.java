/*
 * Shows one restaurant's menu and info in two tabs, lets the user add menu items to a shared
 * shopping cart, and opens item details or the cart. The restaurant id and distance arrive as
 * intent extras, and the header text comes from Constants.selectedRestaurant. onCreate builds the
 * Retrofit client and binds the views, then requests the menu asynchronously; the reply fills a
 * PlaceMenuAdapter through MenuBuilder. The cart lives in ShoppingCartHelper, so the FAB count is
 * refreshed after each add and on resume. Leaving with a non-empty cart asks for confirmation and
 * clears the cart.
 */
package ly.dfast.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;

import ly.dfast.app.Adapter.PlaceMenuAdapter;
import ly.dfast.app.ApiHandler;
import ly.dfast.app.Constants;
import ly.dfast.app.R;
import ly.dfast.app.Urls;
import ly.dfast.app.generic.CartItem;
import ly.dfast.app.generic.MenuItem;
import ly.dfast.app.response.Menu;
import ly.dfast.app.response.MenuResponse;
import ly.dfast.app.utils.DistanceUtils;
import ly.dfast.app.utils.MenuBuilder;
import ly.dfast.app.utils.ShoppingCartHelper;

import me.yugy.github.reveallayout.RevealLayout;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Relies on the launching screen to set Constants.selectedRestaurant and to pass "res_id", because
 * onCreate reads both without checks.
 */
public class PlaceDetails extends AppCompatActivity {

    FloatingActionButton cartFab;
    RevealLayout mRevealLayout;
    private View mRevealView;
    private Retrofit retrofit;
    private Gson gson;
    private OkHttpClient client;
    private HttpLoggingInterceptor interceptor;
    private ApiHandler api;
    private RecyclerView menuRecyclerView;
    private LinearLayout infoLayout;
    private TextView placeName, placePhone, placeCatgory, placeAddress, deliveryPrice;
    /**
     * Replaced in onCreate by the "res_id" extra; loadMenu parses it with Integer.valueOf, so it
     * must hold a decimal integer such as "12".
     */
    private String placeId = "";
    /**
     * Falls back to 0 when the launching intent carries no "distance" extra; the delivery price is
     * computed from this value.
     */
    private float placeDistance = 0;
    private TabLayout tabLayout;
    private PlaceMenuAdapter adapter;
    /**
     * Handed to the adapter so that row actions come back here: adding copies only the id, name
     * and price into a new CartItem.
     */
    private PlaceMenuAdapter.Listener placeMenuAdapterListener = new PlaceMenuAdapter.Listener() {
        @Override
        public void addToCart(MenuItem item) {
            CartItem cartItem = new CartItem();
            cartItem.setId(item.getId());
            cartItem.setName(item.getName());
            cartItem.setPrice(item.getPrice());
            ShoppingCartHelper.add(cartItem);
            // The FAB label shows the cart count after every add and whenever the screen resumes.
            updateCartFab();
        }

        @Override
        public void onItemClicked(MenuItem item) {
            // The detail screen gets the whole item as a Parcelable under "Item" plus this
            // restaurant's id under "RestaurantId".
            Intent i = new Intent(PlaceDetails.this, ItemDetails.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("Item", item);
            i.putExtras(bundle);
            i.putExtra("RestaurantId", placeId);
            startActivity(i);
        }
    };
    /**
     * Plays a reveal animation from the FAB, then opens the cart; the FAB stays unclickable until
     * the animation is cleaned up, so repeated taps cannot start the cart more than once.
     */
    private View.OnClickListener onCartFabClickListener = view -> {

        // Disable clicks
        cartFab.setClickable(false);

        // FAB button location on screen
        final int[] myLocation = new int[2];
        cartFab.getLocationOnScreen(myLocation);

        // Anim: reveal from the FAB's center
        myLocation[0] = cartFab.getWidth() / 2;
        myLocation[1] = cartFab.getHeight() / 2;
        Intent i = new Intent(this, Cart.class);
        mRevealView.setVisibility(View.VISIBLE);
        mRevealLayout.setVisibility(View.VISIBLE);
        mRevealLayout.show(myLocation[0], myLocation[1]);
        // Starting the cart 600 ms after the reveal begins lets the animation cover the screen
        // first; the exit animation R.anim.hold keeps this screen in place under the cart.
        cartFab.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(i);
                overridePendingTransition(0, R.anim.hold);
            }
        }, 600);
        // Enable FAB clicks
        cartFab.postDelayed(new Runnable() {
            @Override
            public void run() {
                cartFab.setClickable(true);
                mRevealLayout.setVisibility(View.INVISIBLE);
            }
        }, 960);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);
        placeId = getIntent().getStringExtra("res_id");
        placeDistance = getIntent().getFloatExtra("distance", 0);
        // API setup
        gson = new GsonBuilder()
                .setLenient()
                .create();
        // BODY level logs full request and response bodies for every call made through this
        // client.
        interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(Urls.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        api = retrofit.create(ApiHandler.class);
        // view binding
        menuRecyclerView = findViewById(R.id.place_menu_recycler_view);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuRecyclerView.setHasFixedSize(true);
        infoLayout = findViewById(R.id.place_info_layout);
        placeName = findViewById(R.id.place_name);
        placePhone = findViewById(R.id.place_phone_number);
        placeCatgory = findViewById(R.id.place_category);
        placeAddress = findViewById(R.id.place_address);
        // The header text comes from the shared selected restaurant, not from the menu reply, so
        // it shows before the network call returns.
        placeName.setText(Constants.selectedRestaurant.getName());
        placeCatgory.setText(Constants.selectedRestaurant.getFoodType());
        placeAddress.setText(Constants.selectedRestaurant.getAddress());
        cartFab = findViewById(R.id.cart_fab);
        mRevealLayout = findViewById(R.id.reveal_layout);
        mRevealView = findViewById(R.id.reveal_view);
        deliveryPrice = findViewById(R.id.txt_delivery_price);
        tabLayout = findViewById(R.id.tab_layout);
        // Tabs are added in this order, so position 0 is the menu and position 1 is the info
        // panel, which is how the listener below maps them.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.place_details_menu)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.place_details_info)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    showMenu();
                }
                if (tab.getPosition() == 1) {
                    showInfo();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The menu loads asynchronously; the list stays empty until the reply arrives, and stays
        // empty on failure.
        loadMenu();
        cartFab.setOnClickListener(onCartFabClickListener);
        // The delivery price comes from DistanceUtils using the distance extra, so a missing extra
        // prices a distance of 0.
        deliveryPrice.setText(String.valueOf(new DistanceUtils(this).getDeliveryPrice(placeDistance)));
    }

    /**
     * Switches between the menu list and the info panel by making one visible and removing the
     * other from layout.
     */
    private void showMenu() {
        menuRecyclerView.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);
    }

    private void showInfo() {
        menuRecyclerView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    private void loadMenu() {
        // The callback runs after this screen may have moved on; it only touches the views and
        // adapter held in fields.
        api.getMenu(Integer.valueOf(placeId)).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
                // A missing body, as on an error status, or a null item list leaves the current
                // list unchanged.
                if (response.body() != null && response.body().getItems() != null) {
                    // make() is called before each fill, and getMenu() is read only after every
                    // item has been added.
                    MenuBuilder.make();
                    for (Menu m : response.body().getItems()) {
                        MenuBuilder.add(m.getId(), m.getCategory(), m.getName(), m.getPrice(), m.getImagePath());
                    }
                    adapter = new PlaceMenuAdapter(getApplicationContext(), MenuBuilder.getMenu(), placeMenuAdapterListener);
                    menuRecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The label is the count reported by the shared cart helper, for example "3" after three adds.
     */
    private void updateCartFab() {
        cartFab.setText(String.valueOf(ShoppingCartHelper.getCount()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart may have changed in another screen, such as the cart itself.
        updateCartFab();
    }

    @Override
    public void onBackPressed() {
        // An empty cart skips the dialog and uses the normal back behavior.
        if (ShoppingCartHelper.getItems().size() > 0) {
            NiftyDialogBuilder niftyDialogBuilder = NiftyDialogBuilder.getInstance(this);
            niftyDialogBuilder.withTitle("تحذير")
                    .withMessage("في حال خروجك سيتم تفريغ سلة المشتريات")
                    .withButton1Text("خروج")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming clears the shared cart before finishing, so the next
                            // restaurant starts empty; closing the dialog any other way keeps this
                            // screen and the cart.
                            ShoppingCartHelper.clear();
                            niftyDialogBuilder.dismiss();
                            finish();
                        }
                    })
                    .withDuration(1000)
                    .withEffect(Effectstype.Fadein).show();
        } else {
            super.onBackPressed();
        }
    }
}
