/*
 * Shows one restaurant's details and menu, and lets the user open a menu item, add it to the cart,
 * or change the delivery location. The restaurant comes in as a parcelable argument from
 * newInstance. onCreate reads it and copies it into Constants.selectedRestaurant. onCreateView
 * then binds the views, fills the header, wires the location button and requests the menu. Two
 * Retrofit setups share the api field: the default base URL serves the menu, and a location change
 * switches to the Dfast base URL to fetch the restaurant again with the new coordinates.
 */
package ly.dfast.app.main.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import ly.dfast.app.Adapter.PlaceMenuAdapter;
import ly.dfast.app.ApiHandler;
import ly.dfast.app.Constants;
import ly.dfast.app.R;
import ly.dfast.app.Urls;
import ly.dfast.app.generic.CartItem;
import ly.dfast.app.generic.MenuItem;
import ly.dfast.app.generic.Place;
import ly.dfast.app.generic.Restaurant;
import ly.dfast.app.main.ItemDetails;
import ly.dfast.app.response.Menu;
import ly.dfast.app.response.MenuResponse;
import ly.dfast.app.utils.ChangeLocationDialog;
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

public class RestaurantDetailsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_RESTAURANT = "restaurant";

    private String mParam1;
    private String mParam2;

    /**
     * Handles row events from PlaceMenuAdapter; it is passed to each adapter built in loadMenu.
     */
    private PlaceMenuAdapter.Listener placeMenuAdapterListener = new PlaceMenuAdapter.Listener() {
        @Override
        public void onItemClicked(MenuItem menuItem) {

            // The working-hours check runs first, so a closed restaurant always shows the
            // working-period toast, whatever its delivery price. An open restaurant with a
            // delivery price of 0 shows the delivery-area toast instead of opening the item.
            if (selectedRestaurant.isWorking()) {
                if(selectedRestaurant.getDeliveryPrice() > 0)
                {
                    Intent intent = new Intent(getActivity(), ItemDetails.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("Item", menuItem);
                    intent.putExtras(mBundle);
                    // placeId is set in loadMenu before the adapter exists, so a clicked row
                    // always carries the id whose menu was loaded.
                    intent.putExtra("RestaurantId", placeId);

                    startActivity(intent);
                }
                else {
                    Toast.makeText(getActivity(), R.string.you_cannot_order_from_this_restaurant_because_out_of_delivery_area, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.you_cannot_order_from_this_restaurant_because_out_of_working_period, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void addToCart(MenuItem menuItem) {

            // Only id, name, price and image path are copied from the menu item into the new cart
            // entry.
            CartItem cartItem = new CartItem();
            cartItem.setId(menuItem.getId());
            cartItem.setName(menuItem.getName());
            cartItem.setPrice(menuItem.getPrice());
            cartItem.setImagePath(menuItem.getImagePath());

            ShoppingCartHelper.add(cartItem);
        }
    };


    private OnFragmentInteractionListener mListener;
    private TabLayout tabLayout;
    private LinearLayout infoLayout;
    private RevealLayout mRevealLayout;
    private RecyclerView menuRecyclerView;
    private TextView placeName;
    private TextView placePhone;
    private TextView placeCategory;
    private TextView placeAddress;
    private TextView deliveryPrice;
    private ImageView placeImage;
    private FloatingActionButton cartFab;
    private ImageButton changeLocation;
    private PlaceMenuAdapter adapter;
    private View mRevealView;
    /**
     * Stays empty until loadMenu runs; it is the id sent to ItemDetails.
     */
    private String placeId = "";
    private float placeDistance = 0.0f;
    private Retrofit retrofit;
    private Gson gson;
    private HttpLoggingInterceptor interceptor;
    private OkHttpClient client;
    private ApiHandler api;
    /**
     * Starts as the argument restaurant, and is replaced by the server copy after each successful
     * location change.
     */
    public Restaurant selectedRestaurant;

    /**
     * Uses the arguments bundle rather than constructor parameters, so the restaurant can be read
     * back in onCreate when Android recreates the fragment.
     */
    public static RestaurantDetailsFragment newInstance(String param1, String param2, Restaurant restaurant) {
        RestaurantDetailsFragment fragment = new RestaurantDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putParcelable(ARG_RESTAURANT, restaurant);


        fragment.setArguments(args);
        return fragment;
    }

    public RestaurantDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView and initVariables read selectedRestaurant without a null check, so the
        // fragment must be created through newInstance with a restaurant.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            selectedRestaurant = getArguments().getParcelable(ARG_RESTAURANT);

            Log.d("SelectdRestaurant", String.valueOf(selectedRestaurant.getDeliveryPrice()));
            // Publishes the restaurant through a shared static so other screens read the same one.
            Constants.selectedRestaurant = selectedRestaurant;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_restaurant_details, container, false);

        // initView must run first, because initVariables and initListeners use the view fields it
        // assigns.
        initView(view);
        initVariables();
        initListeners();

        loadMenu(selectedRestaurant.getId());


        return view;
    }

    /**
     * Rebuilds Gson (lenient), an OkHttp client that logs full bodies, and Retrofit against the
     * Dfast URL. It overwrites the shared api field, so later calls go to this host until
     * useDefaultApi runs again.
     */
    private void useDfastApi(){
        gson = new GsonBuilder()
                .setLenient()
                .create();

        interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Urls.getDfastApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        this.api = retrofit.create(ApiHandler.class);
    }

    /**
     * Same build as useDfastApi but against the default URL; loadMenu calls it, so menu requests
     * always use this host.
     */
    private void useDefaultApi(){
        gson = new GsonBuilder()
                .setLenient()
                .create();

        interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Urls.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        this.api = retrofit.create(ApiHandler.class);
    }

    private void initVariables(){

        useDefaultApi();

        placeName.setText(selectedRestaurant.getName());
        placeCategory.setText(selectedRestaurant.getFoodType());
        placeAddress.setText(selectedRestaurant.getAddress());
        // The price number is shown as String.valueOf gives it, with no currency formatting.
        deliveryPrice.setText(String.valueOf(selectedRestaurant.getDeliveryPrice()));

        // Fades the image from transparent to opaque over 1000 ms, once.
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);
        animation.setDuration(1000);

        // Skips loading and the fade when the restaurant has no image path, null or empty, so
        // placeImage keeps its layout default.
        if (selectedRestaurant.getPath() != null && selectedRestaurant.getPath().length() > 0) {

            // The full image URL is the imagepath string resource with the restaurant path added
            // straight after it.
            Picasso.get().load(getActivity().getResources().getString(R.string.imagepath) + selectedRestaurant.getPath()).into(placeImage);
            placeImage.startAnimation(animation);
        }
    }

    private void initListeners(){
        changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChangeLocationDialog changeLocationDialog = new ChangeLocationDialog(getActivity());
                changeLocationDialog.setListener(new ChangeLocationDialog.Listener() {
                    @Override
                    public void onPlaceChanged(Place selectedPlace) {
                        // Saved globally before the request, so the chosen place persists even if
                        // the restaurant lookup fails.
                        Constants.selectedPlace = selectedPlace;

                        HashMap<String, String> query = new HashMap<>();
                        query.put("lat", String.valueOf(selectedPlace.getLat()));
                        query.put("lng", String.valueOf(selectedPlace.getLng()));

                        // Switches the shared api to the Dfast host; the next loadMenu switches it
                        // back.
                        useDfastApi();

                        // Coordinates go as "lat" and "lng" query strings built with
                        // String.valueOf on the place values.
                        api.getRestaurant(selectedRestaurant.getId(), query).enqueue(new Callback<Restaurant>() {
                            @Override
                            public void onResponse(Call<Restaurant> call, Response<Restaurant> response) {
                                if (response.isSuccessful()) {
                                    // The whole restaurant object is replaced, but only the
                                    // delivery price text is refreshed. A new price of 0 makes
                                    // later item clicks show the delivery-area toast.
                                    selectedRestaurant = response.body();
                                    Constants.selectedRestaurant = selectedRestaurant;
                                    deliveryPrice.setText(String.valueOf(selectedRestaurant.getDeliveryPrice()));
                                }
                            }
                            @Override
                            public void onFailure(Call<Restaurant> call, Throwable t) { }
                        });

                    }
                });

                changeLocationDialog.show();

            }
        });
    }

    /**
     * Looks up every view the other methods use. The tab layout gets a single menu tab, and the
     * recycler view gets a vertical linear layout.
     */
    private void initView(View view){
        menuRecyclerView = view.findViewById(R.id.place_menu_recycler_view);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuRecyclerView.setHasFixedSize(true);
        infoLayout  = view.findViewById(R.id.place_info_layout);

        placeName = view.findViewById(R.id.place_name);
        placePhone = view.findViewById(R.id.place_phone_number);
        placeCategory = view.findViewById(R.id.place_category);
        placeAddress = view.findViewById(R.id.place_address);
        mRevealLayout = view.findViewById(R.id.reveal_layout);
        mRevealView = view.findViewById(R.id.reveal_view);

        deliveryPrice = view.findViewById(R.id.txt_delivery_price);


        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.place_details_menu)));

        placeImage = view.findViewById(R.id.img_detail);

        changeLocation = view.findViewById(R.id.btn_change_location);
    }

    /**
     * Menu and info panels are exclusive: one is shown and the other removed from layout.
     */
    private void showMenu(){
        menuRecyclerView.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);
    }

    private void showInfo(){
        menuRecyclerView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Public, so a host can reload the menu for another restaurant id; placeId follows that id.
     */
    public void loadMenu(String restaurantId){

        placeId = restaurantId;

        useDefaultApi();

        // The id string is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        api.getMenu(Integer.valueOf(restaurantId)).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {

                // body is null for unsuccessful responses
                if(response.body() != null && response.body().getItems() != null)
                {
                    // MenuBuilder.make is called before each batch of add calls, and getMenu then
                    // supplies the rows for the adapter.
                    MenuBuilder.make();
                    for(Menu _menu : response.body().getItems())
                        MenuBuilder.add(_menu.getId(), _menu.getCategory(), _menu.getName(), _menu.getPrice(), _menu.getImagePath());

                    // A new adapter is built for every successful response and replaces the
                    // previous one on the recycler view.
                    adapter = new PlaceMenuAdapter(getActivity(), MenuBuilder.getMenu(), placeMenuAdapterListener);
                    menuRecyclerView.setAdapter(adapter);
                }

            }

            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Forwards a URI to the host activity, and only while attached, since mListener is null after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; attaching to any other
        // context throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed does not reach an activity the fragment has left.
        mListener = null;
    }



    /**
     * Callback contract that the hosting activity implements to receive URIs from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
