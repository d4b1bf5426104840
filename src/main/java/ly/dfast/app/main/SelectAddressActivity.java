/*
 * Offers two ways to pick a delivery address and returns the choice to the calling activity
 * through setResult. The current-location button returns only an id of -1. The area button opens a
 * dialog of fixed areas. Picking one asks DistanceUtils for a route from
 * Constants.selectedRestaurant to that area, turns its length into a delivery fee, stores the
 * route in Constants.selectedRoute and returns id 0 with the distance, fee, name, coordinates and
 * route. Constants.selectedRestaurant must already hold parseable coordinates before an area is
 * chosen.
 */
package ly.dfast.app.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import ly.dfast.app.Constants;
import ly.dfast.app.R;
import ly.dfast.app.generic.Route;
import ly.dfast.app.utils.DistanceUtils;

public class SelectAddressActivity extends AppCompatActivity {

    Button currentLocation, area;
    /**
     * Created in onCreate and used both for the asynchronous route lookup and for turning a
     * distance into a price.
     */
    DistanceUtils distanceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        distanceUtils = new DistanceUtils(this);

        currentLocation = findViewById(R.id.btn_my_current_location);
        area = findViewById(R.id.btn_select_area);

        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set result
                Intent returnIntent = new Intent();
                // An id of -1 tells the caller to use the device's own position, so no distance,
                // fee or coordinates are sent.
                returnIntent.putExtra("id", -1);
                setResult(Activity.RESULT_OK, returnIntent);
                SelectAddressActivity.this.finish();
            }
        });

        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three arrays are parallel: the dialog index which picks the name, latitude
                // and longitude at the same position, so they must keep the same length and order.
                final String[] address = {"حي الأندلس", "غوط الشعال", "الدهماني"};
                final double[] lat = {32.8736304, 32.8509739, 32.8952033};
                final double[] lng = {13.1235014, 13.0790627, 13.201586};

                AlertDialog.Builder builder = new AlertDialog.Builder(SelectAddressActivity.this);
                builder.setTitle("إختر المنطقة");
                builder.setItems(address, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // The restaurant's coordinates are stored as strings and parsed here. The
                        // result arrives later in the listener, so the activity finishes only once
                        // a route comes back.
                        distanceUtils.getDistanceBetweenAsync(new LatLng(Double.parseDouble(Constants.selectedRestaurant.getLatitude()), Double.parseDouble(Constants.selectedRestaurant.getLongitude())), new LatLng(lat[which], lng[which]), new DistanceUtils.RouteListener() {
                            @Override
                            public void onReceive(ArrayList<Route> routes) {
                                // Only the first returned route is used for the distance, the fee
                                // and the stored route.
                                Route route = routes.get(0);

                                // Metres become kilometres, e.g. 8046 m formats as "8.05", with
                                // US symbols whatever the device language. The ".##" pattern
                                // drops the leading zero, so 300 m becomes ".3", and
                                // Float.parseFloat still reads that.
                                String distance = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(route.getDistance() / 1000);
                                // The fee is computed from the rounded kilometre string rather
                                // than the raw metres, so the fee matches the distance handed
                                // back.
                                double deliveryFees = distanceUtils.getDeliveryPrice(Float.parseFloat(distance));

                                // Kept globally as well as put into the intent below, so later
                                // code can read it either way.
                                Constants.selectedRoute = route;

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("id", 0);
                                returnIntent.putExtra("distance", distance);
                                returnIntent.putExtra("deliveryFees", deliveryFees);
                                returnIntent.putExtra("address", address[which]);
                                returnIntent.putExtra("lat", lat[which]);
                                returnIntent.putExtra("lng", lng[which]);

                                Bundle b = new Bundle();
                                b.putParcelable("route", route);
                                returnIntent.putExtras(b);

                                setResult(Activity.RESULT_OK, returnIntent);
                                SelectAddressActivity.this.finish();
                            }

                            @Override
                            public void onFailed() {

                            }
                        });



                    }
                });
                builder.show();
            }
        });

    }
}
