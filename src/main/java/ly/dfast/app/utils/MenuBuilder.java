/*
 * Builds one menu held in a static list: make starts an empty menu, each add files an entry under
 * the section whose name equals its category and appends a new section the first time a category
 * appears, and getMenu hands out that same list, so make must run before building another place's
 * menu.
 */
package ly.dfast.app.utils;

import java.util.ArrayList;

import ly.dfast.app.generic.MenuItem;
import ly.dfast.app.generic.PlaceMenu;

/**
 * Groups menu entries into sections by category, keeping the order in which categories first
 * appear.
 */
public class MenuBuilder {

    private static ArrayList<PlaceMenu> menu = new ArrayList<>();

    public static void make() {
        menu = new ArrayList<>();
    }

    public static void add(int id, String category, String name, double price, String imagePath) {
        MenuItem item = new MenuItem();
        item.setId(id);
        item.setName(name);
        item.setPrice(price);
        item.setImagePath(imagePath);
        section(category).getMenuItems().add(item);
    }

    private static PlaceMenu section(String category) {
        for (PlaceMenu placeMenu : menu)
            if (placeMenu.getName().equals(category))
                return placeMenu;
        PlaceMenu placeMenu = new PlaceMenu(category);
        menu.add(placeMenu);
        return placeMenu;
    }

    public static ArrayList<PlaceMenu> getMenu() {
        return menu;
    }
}
