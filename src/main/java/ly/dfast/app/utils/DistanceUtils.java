package ly.dfast.app.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import ly.dfast.app.ApiHandler;
import ly.dfast.app.Constants;
import ly.dfast.app.Getset.DeliveryPriceItem;
import ly.dfast.app.Urls;
import ly.dfast.app.generic.Route;
import ly.dfast.app.response.RouteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Routes between two points from the server, and delivery prices from the price table.
 */
public class DistanceUtils {

    public interface RouteListener {
        void onReceive(ArrayList<Route> routes);

        void onFailed();
    }

    private final ApiHandler api;

    public DistanceUtils(Context context) {
        api = new Retrofit.Builder()
                .baseUrl(Urls.getDfastApiUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build()
                .create(ApiHandler.class);
    }

    /**
     * Points go in the path as "lat,lng". Routes reach onReceive only when there is at least one.
     */
    public void getDistanceBetweenAsync(LatLng from, LatLng to, RouteListener listener) {
        api.getRoute(from.latitude + "," + from.longitude, to.latitude + "," + to.longitude, new HashMap<>())
                .enqueue(new Callback<RouteResponse>() {
                    @Override
                    public void onResponse(Call<RouteResponse> call, Response<RouteResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getRoutes() != null
                                && !response.body().getRoutes().isEmpty())
                            listener.onReceive(response.body().getRoutes());
                        else
                            listener.onFailed();
                    }

                    @Override
                    public void onFailure(Call<RouteResponse> call, Throwable t) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * The price of the band of Constants.priceItems that holds the distance (in km), or 0 when no
     * band does.
     */
    public double getDeliveryPrice(float distance) {
        for (DeliveryPriceItem item : Constants.priceItems)
            if (distance >= item.getFrom() && distance <= item.getTo())
                return item.getPrice();
        return 0;
    }
}
