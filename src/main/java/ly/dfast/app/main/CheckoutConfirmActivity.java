/*
 * Shows the order-placed screen. Its only button opens HomeActivity with the extra "fragment" set
 * to "myOrders", so the home screen can open on the user's orders.
 */
package ly.dfast.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ly.dfast.app.R;
import ly.dfast.app.main.home.HomeActivity;

public class CheckoutConfirmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_confirm);

        findViewById(R.id.btn_view_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckoutConfirmActivity.this, HomeActivity.class);
                intent.putExtra("fragment", "myOrders");
                startActivity(intent);
            }
        });

    }
}
