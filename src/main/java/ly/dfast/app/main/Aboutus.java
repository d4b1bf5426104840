/*
 * Shows a static about page. It loads an HTML asset into a WebView, styles the header with a
 * shared typeface and closes when the back button is tapped.
 */
package ly.dfast.app.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import ly.dfast.app.R;

public class Aboutus extends Activity {


    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setAboutUscontent();
        MainActivity.changeStatsBarColor(this);

        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView txt_header = findViewById(R.id.txt_header);
        txt_header.setTypeface(MainActivity.tf_opensense_regular);
    }


    private void setAboutUscontent() {
        final WebView web = findViewById(R.id.web);
        // The asset name comes from a string resource, so each locale can point at its own file
        // under the assets folder.
        String url = "file:///android_asset/" + getString(R.string.aboutus_filename);
        web.loadUrl(url);
    }
}
