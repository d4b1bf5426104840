/*
 * Shows one menu item passed in through the launching Intent, loads its optional add-ons from the
 * API and lets the user pick a quantity and add-ons before putting the item in the shopping cart.
 * Add-ons are split into two lists, each with its own adapter: free contents and priced extras.
 * The quantity counter, the two adapters and the selected item are shared by the click listeners,
 * the network callback and calculateExtras. calculateExtras reads the extras adapter and the item
 * price, so both must be set up before it runs. The add-to-cart listener copies the item, the
 * quantity and every checked entry into a CartItem for ShoppingCartHelper.
 */
package ly.dfast.app.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ly.dfast.app.Adapter.ItemDetailsExtrasAdapter;
import ly.dfast.app.ApiHandler;
import ly.dfast.app.R;
import ly.dfast.app.Urls;
import ly.dfast.app.generic.CartItem;
import ly.dfast.app.generic.ItemExtra;
import ly.dfast.app.generic.MenuItem;
import ly.dfast.app.response.ItemExtrasResponse;
import ly.dfast.app.utils.ShoppingCartHelper;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ItemDetails extends AppCompatActivity {

    private MenuItem selectedMenuItem;
    private TextView itemName, itemPrice, totalExtrasPrice, totalPrice, qty;
    private String placeId;
    private Button addToCart;
    private ImageButton add, min;
    /**
     * Starts at 1 and never drops below 1 through the minus button. It multiplies both the item
     * price and the summed extras in calculateExtras.
     */
    private int totalQty = 1;
    private ImageView image;
    private RecyclerView extrasRecyclerView;
    private RecyclerView contentsRecyclerView;
    private ItemDetailsExtrasAdapter extrasAdapter;
    private ArrayList<ItemExtra> extraItems;
    private ArrayList<ItemExtra> contentItems;
    /**
     * Toggling a priced extra changes the extras total, so this listener redraws the row and then
     * recalculates. The contents listener below only redraws the row.
     */
    private ItemDetailsExtrasAdapter.Listener extrasAdapterListener = new ItemDetailsExtrasAdapter.Listener() {
        @Override
        public void onItemClicked(ItemExtra extra, int index) {
            extrasAdapter.toggleItem(index);
            extrasAdapter.notifyItemChanged(index);
            calculateExtras();
        }
    };
    private ItemDetailsExtrasAdapter contentsAdapter;
    private OkHttpClient client;
    private HttpLoggingInterceptor interceptor;
    private Retrofit retrofit;
    private Gson gson;
    private ApiHandler api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        itemName = findViewById(R.id.txt_name);
        itemPrice = findViewById(R.id.txt_price);
        totalExtrasPrice = findViewById(R.id.txt_total_extras_price);
        totalPrice = findViewById(R.id.txt_total_price);
        qty = findViewById(R.id.txt_qty);

        image = findViewById(R.id.img_image);


        add = findViewById(R.id.img_plus);
        add.setOnClickListener(onAddItemClickListener);


        min = findViewById(R.id.img_min);
        min.setOnClickListener(onRemoveItemClickListener);


        addToCart = findViewById(R.id.btn_add_to_cart);
        addToCart.setOnClickListener(onAddToCartClickListener);

        extraItems = new ArrayList<>();
        contentItems = new ArrayList<>();

        // Both lists use the same adapter class. Each adapter starts from the empty list that the
        // network callback fills later.
        contentsAdapter = new ItemDetailsExtrasAdapter(contentItems, ItemDetails.this);
        contentsAdapter.setListener(new ItemDetailsExtrasAdapter.Listener() {
            @Override
            public void onItemClicked(ItemExtra extra, int index) {
                contentsAdapter.toggleItem(index);
                contentsAdapter.notifyItemChanged(index);
            }
        });

        extrasAdapter = new ItemDetailsExtrasAdapter(extraItems, ItemDetails.this);
        extrasAdapter.setListener(extrasAdapterListener);

        extrasRecyclerView = findViewById(R.id.rv_extras);
        // Tells the RecyclerView that its own size does not depend on how many rows it holds.
        extrasRecyclerView.setHasFixedSize(true);
        extrasRecyclerView.setLayoutManager(new LinearLayoutManager(ItemDetails.this));
        extrasRecyclerView.setAdapter(extrasAdapter);

        contentsRecyclerView = findViewById(R.id.rv_contents);
        contentsRecyclerView.setHasFixedSize(true);
        contentsRecyclerView.setLayoutManager(new LinearLayoutManager(ItemDetails.this));
        contentsRecyclerView.setAdapter(contentsAdapter);

        try {
            // Reads the item under the "Item" key and the place id under "RestaurantId". The place
            // id is later sent with the extras request.
            selectedMenuItem = getIntent().getExtras().getParcelable("Item");
            placeId = getIntent().getStringExtra("RestaurantId");
            itemName.setText(selectedMenuItem.getName());
            itemPrice.setText(selectedMenuItem.getPrice() + " د.ل");
        } catch (Exception ex) {

        }

        // First fetches the image without a target, which downloads it into Picasso's caches. On
        // success it loads it again into the view with NO_CACHE and NO_STORE, so the in-memory
        // cache is neither read nor written for that load.
        Picasso.get()
                .load(getResources().getString(R.string.imagepath) + selectedMenuItem.getImagePath())
                .fetch(new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Picasso.get()
                                .load(getApplicationContext().getResources().getString(R.string.imagepath) + selectedMenuItem.getImagePath())
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(image);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });


        // Lenient parsing makes Gson accept JSON that is not strictly valid, such as unquoted
        // names.
        gson = new GsonBuilder()
                .setLenient()
                .create();

        // Logs full request and response bodies for every call made through this client.
        interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

        client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        // Builds the API client from the base URL in Urls, using the lenient Gson for JSON and the
        // logging OkHttp client.
        retrofit = new Retrofit.Builder()
                .baseUrl(Urls.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        api = retrofit.create(ApiHandler.class);

        // The extras request is made only when the item was read from the Intent.
        if (selectedMenuItem != null) {
            // Asks for the add-ons of this item by place id and item name. On Android, Retrofit
            // runs enqueue callbacks on the main thread, so the adapters can be updated directly
            // here.
            api.getItemExtras(placeId, selectedMenuItem.getName()).enqueue(new retrofit2.Callback<ItemExtrasResponse>() {
                @Override
                public void onResponse(Call<ItemExtrasResponse> call, Response<ItemExtrasResponse> response) {
                    if (response.isSuccessful()) {
                        // Free extras are the item's contents and start checked; priced ones are optional extras
                        for (ItemExtra extra : response.body().getExtras()) {
                            // Example: an entry priced 0 is toggled and goes to contents, while an
                            // entry priced 2.5 goes to extras in its default state.
                            if (extra.getPrice() == 0) {
                                extra.toggle();
                                contentItems.add(extra);
                            } else {
                                extraItems.add(extra);
                            }
                        }

                        // The adapters are given the same lists they were built with.
                        // notifyDataSetChanged then redraws every row.
                        extrasAdapter.setExtras(extraItems);
                        extrasAdapter.notifyDataSetChanged();
                        contentsAdapter.setExtras(contentItems);
                        contentsAdapter.notifyDataSetChanged();
                        // Recalculates so the totals include any extras that came back already
                        // checked.
                        calculateExtras();
                    }
                }

                @Override
                public void onFailure(Call<ItemExtrasResponse> call, Throwable t) {

                }
            });
        }

    }

    View.OnClickListener onAddItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No upper limit is applied to the quantity.
            totalQty++;
            calculateExtras();
        }
    };

    View.OnClickListener onRemoveItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks at quantity 1 do nothing, so the quantity cannot go below 1.
            if (totalQty > 1) {
                totalQty--;
                calculateExtras();
            }
        }
    };

    View.OnClickListener onAddToCartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (totalQty == 0)
                ItemDetails.this.finish();
            // Copies the item's id, name, unit price and image path, plus the chosen quantity,
            // into a new cart entry.
            CartItem selectedItem = new CartItem();
            selectedItem.setId(selectedMenuItem.getId());
            selectedItem.setName(selectedMenuItem.getName());
            selectedItem.setPrice(selectedMenuItem.getPrice());
            selectedItem.setQuantity(totalQty);
            selectedItem.setImagePath(selectedMenuItem.getImagePath());
            ArrayList<ItemExtra> selectedItems = new ArrayList<>();

            // Checked contents are added first, then checked extras, so the cart entry's list
            // keeps that order.
            for (ItemExtra i : contentsAdapter.getExtras()) {
                if (i.getChecked())
                    selectedItems.add(i);
            }
            for (ItemExtra i : extrasAdapter.getExtras()) {
                if (i.getChecked())
                    selectedItems.add(i);
            }
            selectedItem.setExtras(selectedItems);

            // Hands the entry to the cart helper and then closes the screen.
            ShoppingCartHelper.add(selectedItem);
            ItemDetails.this.finish();
        }
    };

    /**
     * Adds up the prices of checked entries in the extras adapter only, then multiplies both that
     * sum and the unit price by the quantity. Example: unit price 10, checked extras 2 and 3,
     * quantity 2 gives extras 10 and total 30.
     */
    public void calculateExtras() {

        double price;
        double extras = 0;
        double total;

        for (ItemExtra i : extrasAdapter.getExtras()) {
            if (i.getChecked()) {
                extras += i.getPrice();
            }
        }

        extras = extras * totalQty;
        price = selectedMenuItem.getPrice();
        total = extras + (price * totalQty);

        // String.valueOf on a double always shows a decimal part, so 10 is shown as "10.0".
        totalExtrasPrice.setText(String.valueOf(extras));
        totalPrice.setText(String.valueOf(total));
        qty.setText(String.valueOf(totalQty));


    }
}
