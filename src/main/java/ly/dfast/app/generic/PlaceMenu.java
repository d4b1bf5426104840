package ly.dfast.app.generic;

import java.util.ArrayList;

/**
 * One section of a menu: a category name and its items.
 */
public class PlaceMenu {

    private final String name;
    private final ArrayList<MenuItem> menuItems = new ArrayList<>();

    public PlaceMenu(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MenuItem> getMenuItems() {
        return menuItems;
    }
}
