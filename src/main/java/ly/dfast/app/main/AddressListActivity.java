/*
 * Lets the user pick a delivery location and hands it back to the calling screen as a result
 * Intent. Saved addresses come from AddressDbController on each resume, and tapping one returns
 * its id. The add button offers three choices: open MyAddressActivity, return id -1, or pick from
 * a fixed sub-list and return id 0 with lat and lng. Every return path sets RESULT_OK and then
 * finishes.
 */
package ly.dfast.app.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import ly.dfast.app.Adapter.AddressListRecyclerViewAdapter;
import ly.dfast.app.R;
import ly.dfast.app.generic.Address;
import ly.dfast.app.utils.AddressDbController;

public class AddressListActivity extends AppCompatActivity {

    RecyclerView addressesRecyclerView;
    AddressListRecyclerViewAdapter adapter;
    AddressDbController addressDbController;
    Button btnAddAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);

        addressesRecyclerView = findViewById(R.id.address_list_recycler_view);
        addressesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressesRecyclerView.setHasFixedSize(true);
        // Created once here, and onResume queries it each time the screen comes back.
        addressDbController = new AddressDbController(this);

        btnAddAddress = findViewById(R.id.btn_add_address);
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch below matches these entries by index, so reordering the titles
                // changes which branch each entry runs.
                String titles[] = {"عنوان جديد", "مكاني الحالي", "النعتة بالليبي"};

                AlertDialog.Builder builder = new AlertDialog.Builder(AddressListActivity.this);

                builder.setTitle("إضافة عنوان");
                builder.setItems(titles, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:
                                // Leaves this screen open underneath, and on return onResume
                                // rebuilds the list from the database.
                                Intent intent = new Intent(AddressListActivity.this, MyAddressActivity.class);
                                startActivity(intent);
                                break;

                            case 1:
                                Intent intent1 = new Intent();
                                // Returns -1 as the id with no coordinates, which keeps it apart
                                // from the 0 that the sub-list branch sends.
                                intent1.putExtra("id", -1);
                                setResult(Activity.RESULT_OK, intent1);
                                finish();
                                break;

                            case 2:
                                String[] TmadTitles = {"حي الأندلس", "غوط الشعال", "الدهماني"};
                                // These arrays run parallel to TmadTitles and are indexed by the
                                // sub-list position, so all three must keep the same length. They
                                // are final so the inner listener can read them.
                                final int[] TmadLat = {1,1,1};
                                final int[] TmadLng = {1,1,1};

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(AddressListActivity.this);
                                builder1.setTitle("إضافة عنوان");
                                builder1.setItems(TmadTitles, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent1 = new Intent();
                                        // Here which is the sub-list index, shadowing the outer
                                        // one. The lat and lng extras are ints, so the caller must
                                        // read them with getIntExtra.
                                        intent1.putExtra("id", 0);
                                        intent1.putExtra("lat", TmadLat[which]);
                                        intent1.putExtra("lng", TmadLng[which]);
                                        setResult(Activity.RESULT_OK, intent1);
                                        finish();
                                    }
                                });
                                builder1.show();
                                break;
                        }
                    }
                });

                builder.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the adapter and listener on every resume, so the list shows the current
        // database contents after returning from MyAddressActivity.
        adapter = new AddressListRecyclerViewAdapter(this, addressDbController.getAddresses());
        addressesRecyclerView.setAdapter(adapter);
        adapter.setListener(new AddressListRecyclerViewAdapter.Listener() {
            @Override
            public void onAddressSelected(Address address) {
                Intent intent = new Intent();
                // Returns the stored address id, and calling finish right after setResult delivers
                // it to the caller.
                intent.putExtra("id", address.getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
