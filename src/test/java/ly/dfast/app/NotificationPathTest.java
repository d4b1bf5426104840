/*
 * Robolectric tests following a restaurant notification through the ordering screens. The relay
 * activity passes the tap to HomeActivity, which opens PlaceDetails; PlaceDetails fills the cart,
 * and Cart prices delivery, takes an address back from SelectAddressActivity and sends the order.
 * Nothing is really launched: each test takes the started intent from the activity's shadow and
 * hands it to the next buildActivity itself. The screens share static state such as
 * Constants.selectedRestaurant and ShoppingCartHelper's items. Values that appear later are
 * awaited with waitFor before they are asserted.
 */
package ly.dfast.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ly.dfast.app.generic.CartItem;
import ly.dfast.app.main.Cart;
import ly.dfast.app.main.OpenRestaurantFromNotificationActivity;
import ly.dfast.app.main.PlaceDetails;
import ly.dfast.app.main.SelectAddressActivity;
import ly.dfast.app.main.home.HomeActivity;
import ly.dfast.app.utils.ShoppingCartHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationPathTest extends AppTestSupport {

    /**
     * Casts the found view, so a missing id throws NullPointerException and a non-TextView throws
     * ClassCastException rather than failing an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationOpensThatRestaurantsPlaceDetails() {
        // Without the restaurant_notification_id extra the activity stays open, so the finish and
        // relay below come from that extra alone.
        OpenRestaurantFromNotificationActivity plain = Robolectric.buildActivity(OpenRestaurantFromNotificationActivity.class).setup().get();
        assertFalse(plain.isFinishing());

        Intent tap = new Intent().putExtra("restaurant_notification_id", "1");
        OpenRestaurantFromNotificationActivity relay = Robolectric.buildActivity(OpenRestaurantFromNotificationActivity.class, tap).setup().get();
        assertTrue(relay.isFinishing());
        Intent toHome = shadowOf(relay).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // The peek call leaves the intent queued for the get on the next line, whereas polling
        // with getNextStartedActivity would consume it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaceDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("res_id"));
        // The 0.01 tolerance accepts 1.09 to 1.11, so float rounding in the passed distance does
        // not fail the check.
        assertEquals(1.10f, details.getFloatExtra("distance", 0), 0.01f);
        assertEquals("Pizza Roma", Constants.selectedRestaurant.getName());
    }

    @Test
    public void placeDetailsSwitchesTabsCountsTheCartAndWarnsOnLeaving() throws Exception {
        usePriceTable();
        Constants.selectedRestaurant = CheckoutTest.pizzaRoma();
        Intent intent = new Intent().putExtra("res_id", "1").putExtra("distance", 4.2f);
        PlaceDetails details = Robolectric.buildActivity(PlaceDetails.class, intent).setup().visible().get();
        // The 4.2 distance extra is priced 7.0, the same figure SplashTest expects for 4.2.
        assertEquals("7.0", text(details, R.id.txt_delivery_price));

        TabLayout tabs = details.findViewById(R.id.tab_layout);
        // Tab 1 is picked first because TabLayout starts on tab 0, and selecting the already
        // selected tab only counts as a reselection; going back to tab 0 is what shows the menu
        // again.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, details.findViewById(R.id.place_info_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.place_menu_recycler_view).getVisibility());
        tabs.getTabAt(0).select();
        RecyclerView menu = details.findViewById(R.id.place_menu_recycler_view);
        assertEquals(View.VISIBLE, menu.getVisibility());

        waitFor(() -> menu.getChildCount() == 2);
        ListView pizzas = menu.getChildAt(0).findViewById(R.id.parent_children);
        // Row 1 is built fresh from the section's adapter with no convertView, so the click only
        // works if the adapter wires its add button in getView.
        pizzas.getAdapter().getView(1, null, pizzas).findViewById(R.id.add_to_cart_button).performClick();
        assertEquals("1", text(details, R.id.cart_fab));

        details.findViewById(R.id.cart_fab).performClick();
        // Cart starts from main-looper work scheduled by the click, so 600 ms of looper time is
        // run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Cart.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // With an item in the cart, back opens a confirmation dialog instead of finishing; its
        // button1 both finishes the screen and empties the cart.
        details.onBackPressed();
        assertFalse(details.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        assertTrue(details.isFinishing());
        assertTrue(ShoppingCartHelper.getItems().isEmpty());
    }

    /**
     * Built visible so the cart's ListView lays out rows that getChildAt can reach.
     */
    private Cart openCart() throws Exception {
        usePriceTable();
        CheckoutTest.fillCart();
        Cart cart = Robolectric.buildActivity(Cart.class).setup().visible().get();
        return cart;
    }

    @Test
    public void cartRowsChangeByOneAndTheRouteToHerePricesDelivery() throws Exception {
        Cart cart = openCart();
        // Delivery 5.0 plus the filled cart's 30.0 of items gives 35.0; the order sent in the last
        // test reports that same 30.0.
        waitFor(() -> text(cart, R.id.txt_delivery_cost).equals("LYD 5.0"));
        assertEquals("LYD 35.0", text(cart, R.id.txt_delivery_price));

        ListView rows = cart.findViewById(R.id.list_cart);
        CartItem cola = ShoppingCartHelper.getItems().get(1);
        // The cola row starts at quantity 2, so plus gives 3 and one minus brings it back to 2
        // with the total unchanged.
        rows.getChildAt(1).findViewById(R.id.btn_plus).performClick();
        assertEquals(3, cola.getQuantity());
        rows.getChildAt(1).findViewById(R.id.btn_minus1).performClick();
        assertEquals(2, cola.getQuantity());
        assertEquals("LYD 35.0", text(cart, R.id.txt_delivery_price));
        // Going from 2 to 1 and then to 0 removes the item from both the helper and the adapter;
        // the total falls by 2 × 3.0 to 29.0.
        rows.getChildAt(1).findViewById(R.id.btn_minus1).performClick();
        rows.getChildAt(1).findViewById(R.id.btn_minus1).performClick();
        assertEquals(1, ShoppingCartHelper.getItems().size());
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("LYD 29.0", text(cart, R.id.txt_delivery_price));

        cart.findViewById(R.id.btn_select_area).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> text(cart, R.id.txt_delivery_cost).equals("LYD 7.0"));
        assertEquals(View.GONE, cart.findViewById(R.id.bottom_slide_panel).getVisibility());
    }

    /** On a device whose language is Arabic, the language the app is written in. */
    @Test
    @Config(qualifiers = "ar")
    public void selectedAddressComesBackToTheCartAndRepricesIt() throws Exception {
        Cart cart = openCart();
        waitFor(() -> text(cart, R.id.txt_delivery_cost).equals("LYD 5.0"));
        cart.findViewById(R.id.btn_select_address).performClick();
        ShadowActivity.IntentForResult request = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, request.intent).setup().get();
        select.findViewById(R.id.btn_select_area).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(select::isFinishing);
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(0, result.getIntExtra("id", -1));
        assertEquals("حي الأندلس", result.getStringExtra("address"));
        assertEquals(7.0, result.getDoubleExtra("deliveryFees", 0), 0);

        // Robolectric hands this result to the cart's onActivityResult: 30.0 of items plus the 7.0
        // fee gives 37.0.
        shadowOf(cart).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("LYD 7.0", text(cart, R.id.txt_delivery_cost));
        assertEquals("LYD 37.0", text(cart, R.id.txt_delivery_price));

        SelectAddressActivity here = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        here.findViewById(R.id.btn_my_current_location).performClick();
        assertEquals(-1, shadowOf(here).getResultIntent().getIntExtra("id", 0));
    }

    @Test
    public void cartCheckoutSendsTheOrderOnlyWhenLoggedInWithAPricedLocation() throws Exception {
        // At (0, 0) checkout first does nothing without a login, then after logging in shows the
        // panel instead of sending an order.
        setLocation(0, 0);
        Cart cart = openCart();
        // The count taken first lets the test find its own order at index before.
        int before = server.orders().size();
        cart.findViewById(R.id.btn_checkout).performClick();
        assertEquals(View.GONE, cart.findViewById(R.id.bottom_slide_panel).getVisibility());

        CheckoutTest.logIn();
        cart.findViewById(R.id.btn_checkout).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.bottom_slide_panel).getVisibility());

        setLocation(HERE_LAT, HERE_LNG);
        Cart priced = Robolectric.buildActivity(Cart.class).setup().get();
        waitFor(() -> text(priced, R.id.txt_delivery_cost).equals("LYD 5.0"));
        priced.findViewById(R.id.btn_checkout).performClick();
        waitFor(priced::isFinishing);
        assertEquals(before + 1, server.orders().size());
        // TotalPrice is the 30.0 of items, without the 5.0 delivery fee the screen adds.
        assertEquals(30.0, server.orders().get(before).getAsJsonObject().get("TotalPrice").getAsDouble(), 0);
    }
}
