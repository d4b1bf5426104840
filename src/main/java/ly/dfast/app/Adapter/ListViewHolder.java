/*
 * Holds a list row's name, description, price, quantity field, and plus/minus buttons.
 */
package ly.dfast.app.Adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

class ListViewHolder {
    public TextView txt_name, txt_desc, txt_price;

    public EditText edTextQuantity;
    public Button btn_plus, btn_minus ;
}
