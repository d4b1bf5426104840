/*
 * Auto-complete text view that fills the field with the description entry of the chosen
 * suggestion. Each suggestion must be a HashMap of strings: any other type throws
 * ClassCastException, and a map without that key yields null.
 */
package ly.dfast.app.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import java.util.HashMap;

public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected CharSequence convertSelectionToString(Object selectString) {

        @SuppressWarnings("unchecked")
        HashMap<String, String> hm = (HashMap<String, String>) selectString;
        return hm.get("description");
    }
}
