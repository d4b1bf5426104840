/*
 * Tests browsing against the stub data: the home list of three restaurants, a restaurant's details
 * with its collapsible menu sections, changing the delivery place, the rules that decide whether
 * an item opens, and the item screen that totals extras and quantity before adding to the cart.
 * openHome must run first, since the helpers read views through the home field it sets; row
 * scrolls a position into view and waits for its holder, and openRestaurant opens the details
 * fragment.
 */
package ly.dfast.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ly.dfast.app.generic.CartItem;
import ly.dfast.app.generic.MenuItem;
import ly.dfast.app.main.ItemDetails;
import ly.dfast.app.main.home.HomeActivity;
import ly.dfast.app.utils.ShoppingCartHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestSupport {

    private HomeActivity home;

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    private HomeActivity openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView restaurants = list(R.id.rv_restaurants);
        // Waits until all three restaurants are in the adapter and at least one row is laid out.
        waitFor(() -> restaurants.getAdapter().getItemCount() == 3 && restaurants.getChildCount() > 0);
        return home;
    }

    private View row(RecyclerView list, int position) {
        // Only laid-out positions have a view holder, so the list scrolls first and the loop waits
        // for layout.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a restaurant and waits for its details fragment with its menu. */
    private View openRestaurant(int position) {
        row(list(R.id.rv_restaurants), position).performClick();
        // Runs the fragment change the click queued before looking for the menu list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.place_menu_recycler_view);
        waitFor(() -> menu.getAdapter() != null && menu.getChildCount() > 0);
        return home.findViewById(R.id.fragment_container);
    }

    @Test
    public void homeListsRestaurantsWithDistancePriceHoursAndState() {
        openHome();
        RecyclerView restaurants = list(R.id.rv_restaurants);

        View pizza = row(restaurants, 0);
        assertEquals("Pizza Roma", text(pizza, R.id.txt_name));
        assertEquals("Pizza", text(pizza, R.id.txt_category));
        // The first restaurant shows distance with two decimals, a delivery price of 5.0, all-day
        // hours, a visible pin and the green status colour.
        assertEquals("1.10", text(pizza, R.id.txt_distance));
        assertEquals("5.0", text(pizza, R.id.txt_price));
        assertEquals("00:00-24:00", text(pizza, R.id.txt_work_time));
        assertEquals(View.VISIBLE, pizza.findViewById(R.id.crd_pinned).getVisibility());
        int green = home.getResources().getColor(R.color.green), red = home.getResources().getColor(R.color.red);
        assertEquals(green, ((CardView) pizza.findViewById(R.id.card_place_status)).getCardBackgroundColor().getDefaultColor());

        View shawarma = row(restaurants, 1);
        assertEquals("10.0", text(shawarma, R.id.txt_price));
        assertEquals(View.INVISIBLE, shawarma.findViewById(R.id.crd_pinned).getVisibility());
        assertEquals(red, ((CardView) shawarma.findViewById(R.id.card_place_status)).getCardBackgroundColor().getDefaultColor());

        // The third restaurant, which the item test finds outside the delivery area, shows a fixed
        // text in place of a price.
        assertEquals("خارج نطاق التوصيل", text(row(restaurants, 2), R.id.txt_price));

        // A row that the list recycles for another restaurant drops the picture it showed.
        RecyclerView.ViewHolder recycled = restaurants.getAdapter().createViewHolder(restaurants, restaurants.getAdapter().getItemViewType(0));
        ImageView picture = recycled.itemView.findViewById(R.id.image);
        picture.setImageDrawable(new ColorDrawable(Color.RED));
        restaurants.getAdapter().bindViewHolder(recycled, 1);
        assertFalse(picture.getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void restaurantDetailsShowMenuSectionsThatExpandAndAddToCart() {
        openHome();
        View details = openRestaurant(0);
        assertEquals("Pizza Roma", text(details, R.id.place_name));
        assertEquals("Pizza", text(details, R.id.place_category));
        assertEquals("Omar Al Mukhtar St", text(details, R.id.place_address));
        assertEquals("5.0", text(details, R.id.txt_delivery_price));

        RecyclerView menu = home.findViewById(R.id.place_menu_recycler_view);
        // Two sections, both collapsed at first.
        assertEquals(2, menu.getAdapter().getItemCount());
        View pizzas = row(menu, 0), drinks = row(menu, 1);
        assertEquals("Pizza", text(pizzas, R.id.parent_header));
        assertEquals("Drinks", text(drinks, R.id.parent_header));
        assertEquals(View.GONE, pizzas.findViewById(R.id.expandable_layout).getVisibility());

        pizzas.performClick();
        waitFor(() -> row(menu, 0).findViewById(R.id.expandable_layout).getVisibility() == View.VISIBLE);
        // Opening the second section closes the first.
        row(menu, 1).performClick();
        waitFor(() -> row(menu, 1).findViewById(R.id.expandable_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(menu, 0).findViewById(R.id.expandable_layout).getVisibility());

        ListView cola = row(menu, 1).findViewById(R.id.parent_children);
        assertEquals(1, cola.getAdapter().getCount());
        // The row is built straight from the adapter, outside the ListView, and its add button
        // puts one unit at 3.0 into the cart.
        View colaRow = cola.getAdapter().getView(0, null, cola);
        assertEquals("Cola", text(colaRow, R.id.food_name_text_view));
        colaRow.findViewById(R.id.add_to_cart_button).performClick();
        assertEquals(1, ShoppingCartHelper.getCount());
        assertEquals(3.0, ShoppingCartHelper.getTotal(), 0);
    }

    @Test
    public void changingLocationRepricesTheRestaurant() {
        openHome();
        View details = openRestaurant(0);
        details.findViewById(R.id.btn_change_location).performClick();
        RecyclerView places = ShadowDialog.getLatestDialog().findViewById(R.id.rv_locations);
        // Four places, the current location first.
        waitFor(() -> places.getAdapter().getItemCount() == 4 && places.getChildCount() == 4);
        assertEquals("My current location", text(places.getChildAt(0), R.id.place_name));
        assertEquals("Ghut Al Shaal", text(places.getChildAt(2), R.id.place_name));

        places.getChildAt(2).performClick();
        // Picking the third place reprices delivery to 15.0 and records both the place and the new
        // price in Constants.
        waitFor(() -> text(details, R.id.txt_delivery_price).equals("15.0"));
        assertEquals("Ghut Al Shaal", Constants.selectedPlace.getName());
        assertEquals(15.0, Constants.selectedRestaurant.getDeliveryPrice(), 0);
    }

    private String tapFirstItemOf(int restaurant) {
        openRestaurant(restaurant);
        RecyclerView menu = home.findViewById(R.id.place_menu_recycler_view);
        ListView items = row(menu, 0).findViewById(R.id.parent_children);
        items.getAdapter().getView(0, null, items).performClick();
        // Returns the latest toast, which may come from an earlier tap if this one showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void itemTapOpensDetailsOnlyForAnOpenRestaurantThatDeliversHere() {
        openHome();
        // The second restaurant is outside its working hours and the third outside the delivery
        // area, so tapping their items shows a toast.
        assertEquals(home.getString(R.string.you_cannot_order_from_this_restaurant_because_out_of_working_period), tapFirstItemOf(1));
        assertEquals(home.getString(R.string.you_cannot_order_from_this_restaurant_because_out_of_delivery_area), tapFirstItemOf(2));

        tapFirstItemOf(0);
        // The open first restaurant starts the item screen, with its id and the tapped item as
        // extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ItemDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("RestaurantId"));
        assertEquals("Margherita", ((MenuItem) intent.getParcelableExtra("Item")).getName());
    }

    @Test
    public void itemDetailsTotalsExtrasAndQuantityThenAddsToCart() {
        MenuItem margherita = new MenuItem();
        margherita.setId(11);
        margherita.setName("Margherita");
        margherita.setPrice(20);
        margherita.setImagePath("");
        // The item screen is opened directly with the item and restaurant id extras the home
        // screen passes.
        Intent intent = new Intent().putExtra("Item", margherita).putExtra("RestaurantId", "1");
        ItemDetails details = Robolectric.buildActivity(ItemDetails.class, intent).setup().visible().get();
        RecyclerView contents = details.findViewById(R.id.rv_contents), extras = details.findViewById(R.id.rv_extras);
        waitFor(() -> contents.getChildCount() == 2 && extras.getChildCount() == 2);
        // Contents start checked and extras unchecked, judged by the status icon.
        assertEquals(View.VISIBLE, contents.getChildAt(0).findViewById(R.id.img_extra_status).getVisibility());
        assertEquals(View.INVISIBLE, extras.getChildAt(0).findViewById(R.id.img_extra_status).getVisibility());

        extras.getChildAt(0).performClick();
        assertEquals("4.0", text(details.getWindow().getDecorView(), R.id.txt_total_extras_price));
        // Checking the first extra adds 4.0: 20 + 4 = 24.0 for one unit.
        assertEquals("24.0", text(details.getWindow().getDecorView(), R.id.txt_total_price));
        details.findViewById(R.id.img_plus).performClick();
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.txt_qty));
        // Two units double the unit total: 2 × 24 = 48.0.
        assertEquals("48.0", text(details.getWindow().getDecorView(), R.id.txt_total_price));
        details.findViewById(R.id.img_min).performClick();
        details.findViewById(R.id.img_min).performClick();
        // Two taps on minus from 2 leave 1, so the quantity does not drop below one.
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.txt_qty));

        details.findViewById(R.id.img_plus).performClick();
        details.findViewById(R.id.btn_add_to_cart).performClick();
        assertTrue(details.isFinishing());
        CartItem line = ShoppingCartHelper.getItems().get(0);
        assertEquals(2, line.getQuantity());
        // The cart line keeps quantity 2 and three extras, and the cart total matches the screen's
        // 48.0.
        assertEquals(3, line.getExtras().size());
        assertEquals(48.0, ShoppingCartHelper.getTotal(), 0);
    }
}
