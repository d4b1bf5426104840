/*
 * Holds app-wide mutable state in static fields that any screen can read or overwrite. priceItems
 * and selectedAddress start non-null, and the other object fields stay null until assigned.
 */
package ly.dfast.app;

import android.location.Location;

import java.util.ArrayList;

import ly.dfast.app.Getset.DeliveryPriceItem;
import ly.dfast.app.generic.Address;
import ly.dfast.app.generic.Place;
import ly.dfast.app.generic.Restaurant;
import ly.dfast.app.generic.Route;

public class Constants {

    public static Restaurant selectedRestaurant;
    public static ArrayList<DeliveryPriceItem> priceItems= new ArrayList<>();
    public static Address selectedAddress = new Address();
    public static Route selectedRoute;
    public static Place selectedPlace;
    public static int countOutOfServiceArea = 0;
    public static Location currentLocation;
}
