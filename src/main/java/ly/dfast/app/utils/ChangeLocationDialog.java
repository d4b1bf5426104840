/*
 * Shows a cancelable dialog with no title that lists places to pick as the location. The
 * constructor prepares a GPS tracker and a Retrofit client for the app's API. onCreate binds a
 * RecyclerView to a PlacesAdapter and requests the place list. On a successful response, a
 * current-location entry is placed first, followed by the server's places. The progress bar is
 * hidden once the request finishes, whether it succeeded or failed. Picking a row passes the place
 * to the registered Listener and dismisses the dialog.
 */
package ly.dfast.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ly.dfast.app.Adapter.PlacesAdapter;
import ly.dfast.app.ApiHandler;
import ly.dfast.app.Constants;
import ly.dfast.app.R;
import ly.dfast.app.Urls;
import ly.dfast.app.generic.Place;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChangeLocationDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Kept from the constructor to build the adapter and layout manager and to look up the
     * current-location label.
     */
    private Context context;
    private Listener listener;
    /**
     * Collects the current-location entry followed by the server's places before the whole list is
     * handed to the adapter.
     */
    private List<Place> places;
    private PlacesAdapter adapter;
    private RecyclerView locationsRecyclerView;
    private ProgressBar progressBar;
    private GPSTracker gps;

    /**
     * Receives the place the user picked; onPlaceSelected calls it without a null check, so
     * setListener must run before a row can be tapped.
     */
    public interface Listener {
        void onPlaceChanged(Place place);
    }

//    Retrofit variables ---------------------------------------------

    private Retrofit retrofit;
    private OkHttpClient client;
    private Gson gson;
    private HttpLoggingInterceptor interceptor;
    private ApiHandler api;

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    /**
     * Sets up GPS and the whole network stack at construction time, so the places request can
     * start as soon as onCreate runs.
     */
    public ChangeLocationDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        places = new ArrayList<>();
        gps = new GPSTracker();
        gps.init(context);

        // Lenient Gson accepts slightly malformed JSON from the server instead of failing the
        // parse.
        gson = new GsonBuilder().setLenient().create();
        interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        // Logs full request and response bodies, allows up to one minute to connect, 30 seconds to
        // read and 15 seconds to write.
        client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Urls.getDfastApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        api = retrofit.create(ApiHandler.class);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_location_dialog_layout);
        setCancelable(true);


        progressBar = findViewById(R.id.progrss_bar);
        locationsRecyclerView = findViewById(R.id.rv_locations);

        // The adapter starts with no items; rows arrive later through addItems when the places
        // response comes back.
        adapter = new PlacesAdapter(context, null);
        locationsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        locationsRecyclerView.setHasFixedSize(true);
        locationsRecyclerView.setAdapter(adapter);


        adapter.setListener(new PlacesAdapter.Listener() {
            @Override
            public void onPlaceSelected(Place place) {
                // The selection is forwarded first, then the dialog closes itself.
                listener.onPlaceChanged(place);
                dismiss();
            }
        });

            api.getPlaces().enqueue(new Callback<List<Place>>() {
                @Override
                public void onResponse(Call<List<Place>> call, Response<List<Place>> response) {
                    // A non-successful HTTP status adds nothing, so the list stays empty and only
                    // the progress bar is hidden.
                    if (response.isSuccessful()) {

                        // Builds a current-location entry with id 0. It uses the location saved in
                        // Constants when one exists and otherwise the GPS tracker's coordinates,
                        // and it is added before the server's places so it appears at the top.
                        Place currentLocation = new Place();
                        currentLocation.setId(0);
                        if (Constants.currentLocation != null) {
                            currentLocation.setLat(Constants.currentLocation.getLatitude());
                            currentLocation.setLng(Constants.currentLocation.getLongitude());
                        } else {
                            currentLocation.setLat(gps.getLatitude());
                            currentLocation.setLng(gps.getLongitude());
                        }
                        currentLocation.setName(context.getResources().getString(R.string.my_current_location_button));
                        places.add(currentLocation);

                        places.addAll(response.body());
                        adapter.addItems(places);
                    }

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<Place>> call, Throwable t) {
                    // Network or parsing failures only hide the progress bar; no error is shown
                    // and the list stays empty.
                    progressBar.setVisibility(View.GONE);
                }
            });

    }

    @Override
    public void onClick(View v) {

    }
}
