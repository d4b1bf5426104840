/*
 * Wraps the routes DistanceUtils forwards only when the list is non-empty.
 */
package ly.dfast.app.response;

import java.util.ArrayList;

import ly.dfast.app.generic.Route;

public class RouteResponse {

    private ArrayList<Route> routes;

    public ArrayList<Route> getRoutes() {
        return routes;
    }
}
