/*
 * Forwards a tapped restaurant notification to the home screen: it copies the
 * "restaurant_notification_id" string extra into an intent for HomeActivity, starts it and
 * finishes itself. If the extra is absent, the activity stays open showing its own layout.
 */
package ly.dfast.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ly.dfast.app.R;
import ly.dfast.app.main.home.HomeActivity;

public class OpenRestaurantFromNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_restaurant_from_notification);
        try {
            if (getIntent().hasExtra("restaurant_notification_id")) {
                String restaurant_id = getIntent().getStringExtra("restaurant_notification_id");
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("restaurant_notification_id", restaurant_id);
                startActivity(intent);
                // Finishing removes this forwarding screen from the back stack, so back from home
                // does not return here.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
