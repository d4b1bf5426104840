package ly.dfast.app.utils;

import java.util.ArrayList;
import java.util.List;

import ly.dfast.app.generic.Restaurant;

/*
 * Static in-memory cache of restaurants
 */
public class Cache {
    /**
     * One shared mutable list; every caller reads and modifies the same instance, without
     * synchronisation.
     */
    public static List<Restaurant> restaurantsList = new ArrayList<>();
}
