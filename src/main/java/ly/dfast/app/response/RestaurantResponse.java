/*
 * Wraps the restaurant list that HomeActivity hands whole to its adapter.
 */
package ly.dfast.app.response;

import java.util.ArrayList;

import ly.dfast.app.generic.Restaurant;

public class RestaurantResponse {

    private ArrayList<Restaurant> restaurants;

    public ArrayList<Restaurant> getRestaurants() {
        return restaurants;
    }
}
