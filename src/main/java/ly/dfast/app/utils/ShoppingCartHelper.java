package ly.dfast.app.utils;

import java.util.ArrayList;

import ly.dfast.app.generic.CartItem;

/**
 * The one shopping cart of the app. getItems returns the live list, so adapters that hold it see
 * every change.
 */
public class ShoppingCartHelper {

    private static final ArrayList<CartItem> items = new ArrayList<>();

    /**
     * An item added without a quantity counts as one unit, and one without extras gets an empty
     * list, since CartItem.getTotalExtraPrice iterates it.
     */
    public static void add(CartItem item) {
        if (item.getQuantity() < 1)
            item.setQuantity(1);
        if (item.getExtras() == null)
            item.setExtras(new ArrayList<>());
        items.add(item);
    }

    public static ArrayList<CartItem> getItems() {
        return items;
    }

    /**
     * The number of units in the cart, all lines together.
     */
    public static int getCount() {
        int count = 0;
        for (CartItem item : items)
            count += item.getQuantity();
        return count;
    }

    /**
     * The price of the cart's items with their extras, without the delivery fee.
     */
    public static double getTotal() {
        double total = 0;
        for (CartItem item : items)
            total += item.getQuantity() * item.getPrice() + item.getTotalExtraPrice();
        return total;
    }

    public static void increase(CartItem item) {
        item.increaseQuantity();
    }

    public static void decrease(CartItem item) {
        item.decreaseQuantity();
    }

    public static void remove(CartItem item) {
        items.remove(item);
    }

    public static void clear() {
        items.clear();
    }
}
