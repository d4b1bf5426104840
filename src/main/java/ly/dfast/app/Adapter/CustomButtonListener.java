/*
 * Callback for a button click carrying two ints and an EditText.
 */
package ly.dfast.app.Adapter;

import android.widget.EditText;

public interface CustomButtonListener {
    public void onButtonClickListener(int value, EditText textView, int description);
}
