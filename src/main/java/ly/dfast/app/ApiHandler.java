/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit builds the implementation,
 * and each method returns a Call that sends nothing until it is executed or enqueued. The paths
 * are relative, so they are joined to the base URL the Retrofit instance was built with. @Body
 * objects are serialized by the configured converter, @Path values fill the braced placeholders,
 * and @QueryMap entries become query parameters.
 */
package ly.dfast.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.dfast.app.generic.Order;
import ly.dfast.app.generic.OrderLocation;
import ly.dfast.app.generic.Place;
import ly.dfast.app.generic.Restaurant;
import ly.dfast.app.request.LoginRequest;
import ly.dfast.app.request.OrderRequest;
import ly.dfast.app.request.RegisterRequest;
import ly.dfast.app.response.CheckUsernameResponse;
import ly.dfast.app.response.DeliveryPriceTable;
import ly.dfast.app.response.ItemExtrasResponse;
import ly.dfast.app.response.LoginResponse;
import ly.dfast.app.response.MenuResponse;
import ly.dfast.app.response.OrderResponse;
import ly.dfast.app.response.RegisterResponse;
import ly.dfast.app.response.RestaurantResponse;
import ly.dfast.app.response.RouteResponse;
import ly.dfast.app.response.UpdateTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ApiHandler {

    /**
     * Takes the same OrderRequest body as createOrder but posts it to a different path.
     */
    @POST("OrdersMang/NewOrder")
    Call<OrderResponse> submitOrder(@Body OrderRequest orderRequest);

    @POST("UserLogin/LogIn")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    @GET("MapMang/ALLPricingDelevr")
    Call<DeliveryPriceTable> getDeliveryPriceTable();

    @GET("calculate-distance/{source}/{distination}")
    Call<RouteResponse> getRoute(@Path("source") String source, @Path("distination") String distination, @QueryMap HashMap<String, String> options);

    @POST("UserLogin/NewLoginuser")
    Call<RegisterResponse> register(@Body RegisterRequest registerRequest);


    /**
     * The segment 1 is fixed, so only the id varies: getMenu(7) requests MenuMang/Menuitem/1/7.
     */
    @GET("MenuMang/Menuitem/1/{id}")
    Call<MenuResponse> getMenu(@Path("id") int id);


    /**
     * Shares its path with getClientOrders, but this one takes an int id and yields an ArrayList.
     */
    @GET("get-orders/{id}")
    Call<ArrayList<Order>> getOrders(@Path("id") int clientId);

    @GET("MenuMang/ExtraData/{ResturantID}/{ItemName}")
    Call<ItemExtrasResponse> getItemExtras(@Path("ResturantID") String restId, @Path("ItemName") String itemId);

    @GET("get-orders/{clientId}")
    Call<List<Order>> getClientOrders(@Path("clientId") String clientId);

    @GET("restaurant-search/{value}")
    Call<RestaurantResponse> searchRestaurants(@Path("value") String searchValue, @QueryMap HashMap<String, String> filters);

    @GET("get-restaurants")
    Call<RestaurantResponse> getRestaurants(@QueryMap HashMap<String, String> filters);

    @GET("get-restaurant/{id}")
    Call<Restaurant> getRestaurant(@Path("id") String restaurantId, @QueryMap HashMap<String, String> filters);

    @GET("get-order-details/{orderId}")
    Call<Order> getOrder(@Path("orderId") String orderId);

    @GET("check-username")
    Call<CheckUsernameResponse> checkUsername(@QueryMap HashMap<String, String> options);

    @GET("places")
    Call<List<Place>> getPlaces();

    @GET("get-order-location/{orderId}")
    Call<OrderLocation> getOrderLocation(@Path("orderId") String orderId);

    /**
     * A Void body means only the HTTP status carries the answer, so callers must check whether the
     * response was successful.
     */
    @GET("is-in-range/{lat}/{lng}")
    Call<Void> checkInRange(@Path("lat") String lat, @Path("lng") String lng);

    /**
     * Retrofit turns non-String path values into text, so a lat of 32.5 becomes the segment 32.5.
     */
    @GET("is-in-range/{lat}/{lng}")
    Call<Void> checkInRange(@Path("lat") double lat, @Path("lng") double lng);

    @POST("client-login")
    Call<LoginResponse> clientLogin(@Body LoginRequest loginRequest);

    /**
     * The phone number travels as a path segment of a GET request rather than in a body.
     */
    @GET("update-client-phone/{clientId}/{phone}")
    Call<LoginResponse> updateClientPhone(@Path("clientId") int clientId, @Path("phone") String clientPhone);

    /**
     * The token is also placed in the path, so any characters that are not allowed in a path
     * segment are percent-encoded.
     */
    @GET("update-client-token/{id}/{token}")
    Call<UpdateTokenResponse> updateToken(@Path("id") int clientId, @Path("token") String token);

    @POST("create-order")
    Call<OrderResponse> createOrder(@Body OrderRequest orderRequest);

    @GET("on-employee-has-incoming-call/{id}/{number}")
    Call<UpdateTokenResponse> onCallReceived(@Path("id") int clientId, @Path("number") String phoneNumber);
}
