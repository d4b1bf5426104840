/*
 * Launches Splash as the main entry and, once it finishes, checks that it opened HomeActivity and
 * stored the four-band price table that DistanceUtils reads, where 4.2 falls in a band priced 7.
 */
package ly.dfast.app;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import ly.dfast.app.main.Splash;
import ly.dfast.app.main.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestSupport {

    @Test
    public void splashLoadsThePriceTableThenOpensHome() {
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, Constants.priceItems.size());
        assertEquals(7, new ly.dfast.app.utils.DistanceUtils(splash).getDeliveryPrice(4.2f), 0);
    }
}
