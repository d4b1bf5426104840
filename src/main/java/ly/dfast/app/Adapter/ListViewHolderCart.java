/*
 * Holds a cart row's two name texts, description, total, basic price and quantity texts, a
 * quantity field, and plus/minus buttons.
 */
package ly.dfast.app.Adapter;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class ListViewHolderCart {
    public TextView txt_name;
    public TextView txt_name1;
    public TextView txt_desc, txt_totalprice,txt_basic_price,txt_quantity;
    public ImageButton btn_plus;
    public ImageButton btn_minus1;
    public EditText edTextQuantity;
}
