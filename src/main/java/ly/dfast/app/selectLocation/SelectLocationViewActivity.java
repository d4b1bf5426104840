/*
 * Activity that only inflates the activity_select_location_view layout when it is created and adds
 * no listeners or other logic.
 */
package ly.dfast.app.selectLocation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ly.dfast.app.R;

public class SelectLocationViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location_view);

    }
}
