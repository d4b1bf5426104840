/*
 * Exercises ShoppingCartHelper, MenuBuilder and DistanceUtils without any screen, by setting the
 * static state they read and checking the numbers they return. Gson builds the inputs where a test
 * needs CartItem or price-band fields set from JSON keys.
 */
package ly.dfast.app;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import ly.dfast.app.Getset.DeliveryPriceItem;
import ly.dfast.app.generic.CartItem;
import ly.dfast.app.generic.PlaceMenu;
import ly.dfast.app.utils.DistanceUtils;
import ly.dfast.app.utils.MenuBuilder;
import ly.dfast.app.utils.ShoppingCartHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: cart counting and totals, menu sections, delivery price bands. */
public class RulesTest extends AppTestSupport {

    @Test
    public void cartCountsUnitsAndTotalsItemsWithExtrasPerUnit() {
        // Once added, a fresh item counts as one unit and has an empty, not null, extras list.
        CartItem plain = new CartItem();
        plain.setPrice(3);
        ShoppingCartHelper.add(plain);
        assertEquals(1, plain.getQuantity());
        assertTrue(plain.getExtras().isEmpty());

        // Count 3 survives add, giving 1 + 3 = 4 units, and extras are charged per unit: 3 + 10 ×
        // 3 + (2 + 0.5) × 3 = 40.5.
        CartItem withExtras = new Gson().fromJson("{\"price\":10,\"Count\":3,\"Extras\":[{\"price\":2},{\"price\":0.5}]}", CartItem.class);
        ShoppingCartHelper.add(withExtras);
        assertEquals(4, ShoppingCartHelper.getCount());
        assertEquals(3 + 30 + 7.5, ShoppingCartHelper.getTotal(), 1e-9);

        // One decrease leaves 2 units: 3 + 10 × 2 + 2.5 × 2 = 28.
        ShoppingCartHelper.decrease(withExtras);
        assertEquals(3 + 20 + 5, ShoppingCartHelper.getTotal(), 1e-9);
        ShoppingCartHelper.remove(plain);
        assertEquals(2, ShoppingCartHelper.getCount());
    }

    @Test
    public void menuSectionsKeepTheOrderCategoriesFirstAppearIn() {
        MenuBuilder.make();
        MenuBuilder.add(1, "Pizza", "Margherita", 20, "");
        MenuBuilder.add(2, "Drinks", "Cola", 3, "");
        // Pepperoni joins the existing Pizza section instead of opening a third, so two sections
        // remain, in first-seen order.
        MenuBuilder.add(3, "Pizza", "Pepperoni", 25, "");
        ArrayList<PlaceMenu> menu = MenuBuilder.getMenu();
        assertEquals(2, menu.size());
        assertEquals("Pizza", menu.get(0).getName());
        assertEquals("Pepperoni", menu.get(0).getMenuItems().get(1).getName());
        assertEquals(2, menu.get(1).getMenuItems().get(0).getId());

        // make starts a new, empty menu, dropping the sections built above.
        MenuBuilder.make();
        assertTrue(MenuBuilder.getMenu().isEmpty());
    }

    @Test
    public void deliveryPriceIsTheBandHoldingTheDistanceAndZeroBeyondThem() {
        Constants.priceItems = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"from\":0,\"to\":3,\"price\":5},{\"from\":3,\"to\":6,\"price\":7}]", DeliveryPriceItem[].class)));
        DistanceUtils utils = new DistanceUtils(RuntimeEnvironment.getApplication());
        assertEquals(5, utils.getDeliveryPrice(0f), 0);
        // 3 lies on both bands yet is priced 5, so the lower band takes the shared edge; 6.5 lies
        // past every band and gives 0.
        assertEquals(5, utils.getDeliveryPrice(3f), 0);
        assertEquals(7, utils.getDeliveryPrice(3.01f), 0);
        assertEquals(0, utils.getDeliveryPrice(6.5f), 0);
    }
}
