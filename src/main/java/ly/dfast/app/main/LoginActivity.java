/*
 * Builds a Retrofit client for the dfast API with a lenient Gson converter, and on a tap of the
 * login button sends the two typed fields as a LoginRequest. A successful reply with a body stores
 * a login_status flag plus the client's id, name and phone through SharedPreferenceHelper, then
 * closes the screen. Any other reply, and any network failure, shows the same
 * wrong-username-or-password toast and leaves the user on the form.
 */
package ly.dfast.app.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import ly.dfast.app.ApiHandler;
import ly.dfast.app.R;
import ly.dfast.app.Urls;
import ly.dfast.app.request.LoginRequest;
import ly.dfast.app.response.LoginResponse;
import ly.dfast.app.utils.SharedPreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Logs a client in and keeps who it is under the login_* keys, then returns to the caller.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText username, password;
    private ApiHandler api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.edt_username);
        password = findViewById(R.id.edt_password);

        // Lenient parsing lets Gson accept slightly malformed JSON from the server instead of
        // failing the call.
        api = new Retrofit.Builder()
                .baseUrl(Urls.getDfastApiUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build()
                .create(ApiHandler.class);

        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        LoginRequest request = new LoginRequest(username.getText().toString(), password.getText().toString());
        api.clientLogin(request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    LoginResponse client = response.body();
                    // The id stored here as login_id is what HomeActivity later sends to fetch the
                    // client's orders.
                    SharedPreferenceHelper.set(LoginActivity.this, "login_status", true);
                    SharedPreferenceHelper.set(LoginActivity.this, "login_id", client.getId());
                    SharedPreferenceHelper.set(LoginActivity.this, "login_name", client.getName());
                    SharedPreferenceHelper.set(LoginActivity.this, "login_phone", client.getPhone());
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.wrong_username_or_password, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network errors and unparseable replies show the wrong-credentials message too,
                // so the user sees no difference between them.
                Toast.makeText(LoginActivity.this, R.string.wrong_username_or_password, Toast.LENGTH_LONG).show();
            }
        });
    }
}
