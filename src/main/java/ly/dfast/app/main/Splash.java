/*
 * Splash screen that builds a Retrofit client, fetches the delivery price table once and then
 * opens HomeActivity. A successful response replaces Constants.priceItems. A failed or
 * unsuccessful call leaves that value as it was. Both paths still go on to the home screen and
 * close the splash.
 */
package ly.dfast.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ly.dfast.app.ApiHandler;
import ly.dfast.app.Constants;
import ly.dfast.app.R;
import ly.dfast.app.Urls;
import ly.dfast.app.main.home.HomeActivity;
import ly.dfast.app.response.DeliveryPriceTable;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This Class for Splash Screen in the beginning
 * Loads the delivery price table.
 * Then shows Home Activity automatically.
 */

public class Splash extends AppCompatActivity {

    private static final String MY_PREFS_NAME = "Fooddelivery";
    private boolean isDeliveryAccountActive = false;
    private ApiHandler api;
    private Gson gson;
    private HttpLoggingInterceptor interceptor;
    private OkHttpClient client;
    private Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        MainActivity.changeStatsBarColor(this);

        // Lets Firebase Messaging generate its token and start on its own.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // Lenient parsing accepts slightly malformed JSON that strict Gson would reject.
        gson = new GsonBuilder().setLenient().create();
        // The BODY level logs full request and response headers and bodies for every call through
        // this client.
        interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Urls.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        api = retrofit.create(ApiHandler.class);

        // The call runs in the background. On Android, Retrofit delivers these callbacks on the
        // main thread, so starting an activity from them is allowed.
        api.getDeliveryPriceTable().enqueue(new Callback<DeliveryPriceTable>() {


            @Override
            public void onResponse(Call<DeliveryPriceTable> call, Response<DeliveryPriceTable> response) {
                // A non-2xx response skips the assignment, so any price items already held stay in
                // place.
                if (response.isSuccessful()){
                    Constants.priceItems = response.body().getPriceItems();
                }
                // Calling finish after startActivity removes the splash from the back stack, so
                // Back from home does not return here.
                Intent i = new Intent(Splash.this, HomeActivity.class);
                startActivity(i);
                // close this activity
                finish();
            }

            @Override
            public void onFailure(Call<DeliveryPriceTable> call, Throwable t) {
                // Network errors and unparseable bodies end up here. The app still continues to
                // HomeActivity, only without fresh prices.
                Intent i = new Intent(Splash.this, HomeActivity.class);
                startActivity(i);
                // close this activity
                finish();
            }
        });

    }


}
