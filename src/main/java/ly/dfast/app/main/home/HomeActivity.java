/*
 * Reads the device's last known position once in onCreate through GPSTracker and keeps it as
 * lat/lng strings, which each restaurant request reuses. Fills the restaurant list from the server
 * and swaps in a details fragment when a row is tapped. Depending on the launching intent's
 * extras, it also switches to the orders time line or fetches one restaurant and opens
 * PlaceDetails. The options menu opens the cart, addresses and about screens, or switches to
 * orders. Each network callback ignores failures and drops unsuccessful replies, leaving the
 * screen unchanged.
 */
package ly.dfast.app.main.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import ly.dfast.app.Adapter.restaurentadapter;
import ly.dfast.app.ApiHandler;
import ly.dfast.app.Constants;
import ly.dfast.app.R;
import ly.dfast.app.Urls;
import ly.dfast.app.generic.Order;
import ly.dfast.app.generic.Restaurant;
import ly.dfast.app.main.Aboutus;
import ly.dfast.app.main.AddressListActivity;
import ly.dfast.app.main.CheckoutActivity;
import ly.dfast.app.main.PlaceDetails;
import ly.dfast.app.response.RestaurantResponse;
import ly.dfast.app.timeline.TimeLineAdapter;
import ly.dfast.app.utils.GPSTracker;
import ly.dfast.app.utils.SharedPreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the restaurants around the device; a tap shows one restaurant's details. Opened with the
 * extra "fragment" = "myOrders" it shows the client's orders, and with "restaurant_notification_id"
 * it opens that restaurant's PlaceDetails.
 */
public class HomeActivity extends AppCompatActivity implements RestaurantDetailsFragment.OnFragmentInteractionListener {

    private ApiHandler api;
    private restaurentadapter adapter;
    private RecyclerView restaurantsRecyclerView;
    private RecyclerView ordersRecyclerView;
    /**
     * Query map sent with each restaurant request; built once in onCreate and never refreshed, so
     * it keeps the position from when the screen was created.
     */
    private HashMap<String, String> location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        api = new Retrofit.Builder()
                .baseUrl(Urls.getDfastApiUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build()
                .create(ApiHandler.class);

        GPSTracker gpsTracker = new GPSTracker();
        gpsTracker.init(this);
        location = new HashMap<>();
        // With no last known fix GPSTracker returns 0, so both coordinates go to the server as
        // "0.0".
        location.put("lat", String.valueOf(gpsTracker.getLatitude()));
        location.put("lng", String.valueOf(gpsTracker.getLongitude()));

        restaurantsRecyclerView = findViewById(R.id.rv_restaurants);
        restaurantsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new restaurentadapter(restaurantsRecyclerView, this);
        adapter.setListener((position, restaurant) -> showRestaurant(restaurant));
        restaurantsRecyclerView.setAdapter(adapter);

        ordersRecyclerView = findViewById(R.id.rv_orders);
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Runs before the extras are checked, so the restaurant list loads even when the screen
        // opens on orders.
        loadRestaurants();

        // Calling equals on the constant keeps a missing extra, which is null, from throwing.
        if ("myOrders".equals(getIntent().getStringExtra("fragment")))
            showOrders();
        if (getIntent().hasExtra("restaurant_notification_id"))
            openRestaurant(getIntent().getStringExtra("restaurant_notification_id"));
    }

    private void loadRestaurants() {
        api.getRestaurants(location).enqueue(new Callback<RestaurantResponse>() {
            @Override
            public void onResponse(Call<RestaurantResponse> call, Response<RestaurantResponse> response) {
                // The whole response body goes to the adapter; a successful reply without a body
                // passes null.
                if (response.isSuccessful())
                    adapter.addItem(response.body());
            }

            @Override
            public void onFailure(Call<RestaurantResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Each tap replaces the fragment container and pushes the change onto the back stack, so Back
     * returns to the list.
     */
    private void showRestaurant(Restaurant restaurant) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, RestaurantDetailsFragment.newInstance(null, null, restaurant))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Hides the restaurant list and shows the orders list before the request returns, so the
     * orders view stays empty until a successful reply arrives, and stays empty if none does.
     */
    private void showOrders() {
        restaurantsRecyclerView.setVisibility(View.GONE);
        ordersRecyclerView.setVisibility(View.VISIBLE);
        // Sends the login_id that LoginActivity stores, with 0 passed as the fallback when none is
        // found.
        api.getOrders(SharedPreferenceHelper.get(this, "login_id", 0)).enqueue(new Callback<ArrayList<Order>>() {
            @Override
            public void onResponse(Call<ArrayList<Order>> call, Response<ArrayList<Order>> response) {
                // Each call builds a new TimeLineAdapter, replacing whichever one was shown
                // before.
                if (response.isSuccessful())
                    ordersRecyclerView.setAdapter(new TimeLineAdapter(response.body()));
            }

            @Override
            public void onFailure(Call<ArrayList<Order>> call, Throwable t) {
            }
        });
    }

    /**
     * The same location map is sent so the reply carries this device's distance and delivery price
     * for the restaurant named by the notification extra.
     */
    private void openRestaurant(String restaurantId) {
        api.getRestaurant(restaurantId, location).enqueue(new Callback<Restaurant>() {
            @Override
            public void onResponse(Call<Restaurant> call, Response<Restaurant> response) {
                if (response.isSuccessful()) {
                    // The shared static is set before startActivity, so it already holds this
                    // restaurant when PlaceDetails starts; its id and distance also travel as
                    // extras.
                    Constants.selectedRestaurant = response.body();
                    Intent intent = new Intent(HomeActivity.this, PlaceDetails.class);
                    intent.putExtra("res_id", restaurantId);
                    intent.putExtra("distance", response.body().getDistance());
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<Restaurant> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the four handled items so handling stops here; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_cart:
                startActivity(new Intent(this, CheckoutActivity.class));
                return true;
            case R.id.action_my_orders:
                showOrders();
                return true;
            case R.id.action_my_addresses:
                startActivity(new Intent(this, AddressListActivity.class));
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, Aboutus.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by RestaurantDetailsFragment.OnFragmentInteractionListener; the activity takes no
     * action on fragment events.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
