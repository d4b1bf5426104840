/*
 * Wraps a reply's menu entries, held in the items field.
 */
package ly.dfast.app.response;

import java.util.ArrayList;

public class MenuResponse {

    private ArrayList<Menu> items;

    public ArrayList<Menu> getItems() {
        return items;
    }
}
