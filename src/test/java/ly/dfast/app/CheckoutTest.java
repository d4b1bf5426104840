/*
 * Tests the cart and checkout flow: fillCart puts a priced cart and restaurant in place and logIn
 * stores a client in the preferences, then each test drives CheckoutActivity, its dialogs and the
 * sliding panel. They cover quantity changes and removal with the totals they cause, the empty
 * cart, logging in from checkout, delivery prices per place and current location, a location
 * outside the area, and an order submitted to the stub server that then shows among the client's
 * orders.
 */
package ly.dfast.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ly.dfast.app.generic.CartItem;
import ly.dfast.app.generic.Restaurant;
import ly.dfast.app.main.CheckoutActivity;
import ly.dfast.app.main.CheckoutConfirmActivity;
import ly.dfast.app.main.LoginActivity;
import ly.dfast.app.main.home.HomeActivity;
import ly.dfast.app.utils.SharedPreferenceHelper;
import ly.dfast.app.utils.ShoppingCartHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppTestSupport {

    private CheckoutActivity checkout;

    /** Pizza Roma as Home lists it here: a delivery price of 5. */
    static Restaurant pizzaRoma() {
        // Gson maps these keys to the restaurant's fields; the delivery price of 5 feeds every
        // total below.
        return new Gson().fromJson("{\"id\":\"1\",\"name\":\"Pizza Roma\",\"latitude\":\"32.89\",\"longitude\":\"13.18\","
                + "\"deliveryPrice\":5,\"isWorking\":true}", Restaurant.class);
    }

    /** A Margherita with extra cheese (4) and two colas (3 each): 20 + 4 + 6 = 30 of items. */
    static void fillCart() {
        CartItem pizza = new Gson().fromJson("{\"id\":11,\"name\":\"Margherita\",\"price\":20,\"imagePath\":\"\",\"Count\":1,"
                + "\"Extras\":[{\"id\":103,\"name\":\"Extra cheese\",\"price\":4,\"checked\":true}]}", CartItem.class);
        // The cola carries no Count or Extras; add sets its quantity to 1 when it is below one and
        // gives it an empty extras list, and increase then makes it 2.
        CartItem cola = new Gson().fromJson("{\"id\":13,\"name\":\"Cola\",\"price\":3,\"imagePath\":\"\"}", CartItem.class);
        ShoppingCartHelper.add(pizza);
        ShoppingCartHelper.add(cola);
        ShoppingCartHelper.increase(cola);
        // Gives checkout the restaurant whose delivery price of 5 the totals include.
        Constants.selectedRestaurant = pizzaRoma();
    }

    static void logIn() {
        // The same four keys the login test expects LoginActivity to write.
        SharedPreferenceHelper.set(RuntimeEnvironment.getApplication(), "login_status", true);
        SharedPreferenceHelper.set(RuntimeEnvironment.getApplication(), "login_id", 7);
        SharedPreferenceHelper.set(RuntimeEnvironment.getApplication(), "login_name", "Sara Ali");
        SharedPreferenceHelper.set(RuntimeEnvironment.getApplication(), "login_phone", "0912345678");
    }

    private String text(int id) {
        return ((TextView) checkout.findViewById(id)).getText().toString();
    }

    private CheckoutActivity openCheckout() {
        checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().visible().get();
        return checkout;
    }


    @Test
    public void cartRowsChangeQuantityAndTotalsAndRemoveAfterConfirmation() {
        fillCart();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_cart));
        Intent cart = shadowOf(home).getNextStartedActivity();
        checkout = Robolectric.buildActivity(CheckoutActivity.class, cart).setup().visible().get();
        // Total 35 = 30 of items + 5 delivery.
        assertEquals("LYD 5.0", text(R.id.txt_delivery_price));
        assertEquals("LYD 35.0", text(R.id.txt_total_price));
        assertEquals(View.GONE, checkout.findViewById(R.id.shopping_cart_empty).getVisibility());

        RecyclerView rows = checkout.findViewById(R.id.cart_rv);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.img_plus).performClick();
        // Two pizzas with cheese make 2 × 24 = 48, plus 6 of cola and 5 delivery: 59.
        assertEquals("LYD 59.0", text(R.id.txt_total_price));
        rows.getChildAt(0).findViewById(R.id.img_min).performClick();
        assertEquals("LYD 35.0", text(R.id.txt_total_price));

        // A row that the list recycles for another item drops the extras and the picture it showed.
        RecyclerView.Adapter adapter = rows.getAdapter();
        // A holder bound first to the pizza, which has an extra, then to the cola must show no
        // extras and drop its picture.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(recycled, 0);
        ImageView picture = recycled.itemView.findViewById(R.id.img_product);
        picture.setImageDrawable(new ColorDrawable(Color.RED));
        adapter.bindViewHolder(recycled, 1);
        assertEquals(0, ((LinearLayout) recycled.itemView.findViewById(R.id.extras_container)).getChildCount());
        assertFalse(picture.getDrawable() instanceof ColorDrawable);

        removeRow(rows, 0);
        assertEquals(1, ShoppingCartHelper.getItems().size());
        assertEquals(1, rows.getAdapter().getItemCount());
        // Only the two colas remain: 6 + 5 = 11.
        assertEquals("LYD 11.0", text(R.id.txt_total_price));

        // The cola moved up to the first row: its buttons now act on that row.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_qty)).getText().toString());
        // Three colas: 9 + 5 = 14.
        assertEquals("LYD 14.0", text(R.id.txt_total_price));
        removeRow(rows, 0);
        assertTrue(ShoppingCartHelper.getItems().isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    private static void removeRow(RecyclerView rows, int position) {
        // Removal waits for the dialog's positive button; idling then lets the list apply the
        // change.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_remove).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmptyCartShowsTheEmptyView() {
        openCheckout();
        assertTrue(checkout.findViewById(R.id.shopping_cart_empty).isShown());
        // With nothing in the cart the sliding panel is hidden.
        assertEquals(View.GONE, checkout.findViewById(R.id.sliding_layout).getVisibility());
    }

    @Test
    public void loggedOutCheckoutOffersLoginWhichStoresTheClient() {
        fillCart();
        openCheckout();
        checkout.findViewById(R.id.btn_show_cart).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        Intent login = shadowOf(checkout).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(R.id.edt_username)).setText("client");
        ((EditText) activity.findViewById(R.id.edt_password)).setText("wrong");
        activity.findViewById(R.id.btn_login).performClick();
        // A wrong password shows a toast and leaves the preferences and the screen as they were.
        waitFor(() -> activity.getString(R.string.wrong_username_or_password).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPreferenceHelper.get(activity, "login_status", false));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edt_password)).setText("secret");
        activity.findViewById(R.id.btn_login).performClick();
        // The right password finishes login after storing the id, name and phone the stub returns.
        waitFor(activity::isFinishing);
        assertTrue(SharedPreferenceHelper.get(activity, "login_status", false));
        assertEquals(7, SharedPreferenceHelper.get(activity, "login_id", 0));
        assertEquals("Sara Ali", SharedPreferenceHelper.get(activity, "login_name", ""));
        assertEquals("0912345678", SharedPreferenceHelper.get(activity, "login_phone", ""));
    }

    /** Opens the place list of the logged-in panel and picks the entry at position. */
    private void pickPlace(int position) {
        // The spinner opens a place dialog; the click waits until all four rows are laid out.
        checkout.findViewById(R.id.spinner).performClick();
        RecyclerView places = ShadowDialog.getLatestDialog().findViewById(R.id.rv_locations);
        waitFor(() -> places.getChildCount() == 4);
        places.getChildAt(position).performClick();
    }

    @Test
    public void deliveryPlacesArePricedByTheirRoute() {
        fillCart();
        logIn();
        openCheckout();
        checkout.findViewById(R.id.btn_show_cart).performClick();
        SlidingUpPanelLayout panel = checkout.findViewById(R.id.sliding_layout);
        // Each pass advances the looper clock 16 ms and calls computeScroll as a drawn frame
        // would, for at most 100 passes (1.6 s), until the panel is expanded.
        for (int frame = 0; frame < 100 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll(); // what drawing a frame does
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());

        // The third place costs 15 delivery, so 30 + 15 = 45.
        pickPlace(2);
        waitFor(() -> text(R.id.txt_delivery_price).equals("LYD 15.0"));
        assertEquals("LYD 45.0", text(R.id.txt_total_price));

        checkout.findViewById(R.id.btn_use_current_location).performClick();
        // Going back to the current location costs 5 and shows the nearest point field.
        waitFor(() -> text(R.id.txt_delivery_price).equals("LYD 5.0"));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.layout_nearest_point).getVisibility());

        // Moving the device, then picking the current location entry, reprices to 15 and closes
        // every dialog.
        setLocation(32.8509739, 13.0790627);
        pickPlace(0);
        waitFor(() -> text(R.id.txt_delivery_price).equals("LYD 15.0"));
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }

    @Test
    public void currentLocationOutsideTheDeliveryAreaIsRefused() {
        fillCart();
        logIn();
        // A position outside the delivery area; both the place list and the current location
        // button refuse it with a toast and keep the price at 5.
        setLocation(33.2, 13.5);
        openCheckout();
        pickPlace(0);
        waitFor(() -> "location is out of service area".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("LYD 5.0", text(R.id.txt_delivery_price));

        // Clears the first toast so the second wait needs a new one.
        ShadowToast.reset();
        checkout.findViewById(R.id.btn_use_current_location).performClick();
        waitFor(() -> "location is out of service area".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("LYD 5.0", text(R.id.txt_delivery_price));
    }

    @Test
    public void submittedOrderReachesTheServerThenShowsAmongMyOrders() throws Exception {
        fillCart();
        logIn();
        openCheckout();
        pickPlace(3);
        // The price and a selected route must both be in place before the nearest point is
        // confirmed.
        waitFor(() -> text(R.id.txt_delivery_price).equals("LYD 5.0") && Constants.selectedRoute != null);
        ((EditText) checkout.findViewById(R.id.txt_nearest_point)).setText("Near the mosque");
        checkout.findViewById(R.id.btn_confirm_nearest_point).performClick();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.layout_summary).getVisibility());
        assertEquals("Sara Ali", text(R.id.txt_summary_name));
        assertEquals("0912345678", text(R.id.txt_summary_phone));
        assertEquals("Dahmani", text(R.id.txt_summary_address));
        // Quantity 3 is one pizza and two colas; the summary price 35.0 includes delivery.
        assertEquals("3", text(R.id.txt_summary_quantity));
        assertEquals("35.0LYD", text(R.id.txt_summary_price));

        ((EditText) checkout.findViewById(R.id.edt_notes)).setText("No onions");
        // Orders from earlier tests stay on the shared server, so the new one is found at this
        // index.
        int before = server.orders().size();
        checkout.findViewById(R.id.btn_submit_cart).performClick();
        // An emptied cart marks the order as sent.
        waitFor(() -> ShoppingCartHelper.getItems().isEmpty());
        JsonObject order = server.orders().get(before).getAsJsonObject();
        assertEquals("7", order.get("ClintId").getAsString());
        assertEquals("1", order.get("RestorantId").getAsString());
        assertEquals("3", order.get("PlaceID").getAsString());
        assertEquals(2, order.getAsJsonArray("items").size());
        assertEquals(5.0, order.get("DelievryPrice").getAsDouble(), 0);
        // The order's total is the 30 of items; delivery goes in its own field.
        assertEquals(30.0, order.get("TotalPrice").getAsDouble(), 0);
        assertEquals("No onions", order.get("OrderNote").getAsString());
        assertEquals("Near the mosque", order.get("Address").getAsString());
        assertEquals(32.8952033, order.get("Lat").getAsDouble(), 1e-9);

        Intent confirm = shadowOf(checkout).getNextStartedActivity();
        assertEquals(CheckoutConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        CheckoutConfirmActivity confirmation = Robolectric.buildActivity(CheckoutConfirmActivity.class, confirm).setup().get();
        confirmation.findViewById(R.id.btn_view_order).performClick();
        Intent myOrders = shadowOf(confirmation).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, myOrders).setup().visible().get();
        RecyclerView orders = home.findViewById(R.id.rv_orders);
        // The list is complete once it has every earlier order plus the new one.
        waitFor(() -> orders.getAdapter() != null && orders.getChildCount() == before + 1);
        View row = orders.getChildAt(before);
        assertEquals("Pizza Roma - 30.0", ((TextView) row.findViewById(R.id.text_timeline_title)).getText().toString());
        // Dates show hour and minute with AM or PM, then a two-digit day, a three-letter month and
        // a four-digit year.
        assertTrue(((TextView) row.findViewById(R.id.text_timeline_date)).getText().toString().matches("\\d\\d:\\d\\d [AP]M, \\d\\d-\\w{3}-\\d{4}"));

        // Asks the server's order API directly, as a second check that the order was stored for
        // client 7.
        ApiHandler api = new Retrofit.Builder().baseUrl(Urls.getDfastApiUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiHandler.class);
        assertEquals(before + 1, api.getClientOrders("7").execute().body().size());
    }
}
