/*
 * Holds the server base URLs and the relative endpoint paths used by the app. Segments in braces
 * such as {id} are placeholders that callers fill in. Only the two getters are affected by the
 * dfast.server system property; IMAGE_URL and IP are fixed strings.
 */
package ly.dfast.app;

public class Urls {

    /**
     * The system property dfast.server ("scheme://host:port") points both bases at another server.
     */
    private static final String SERVER = "https://delivery.example";
    private static final String SYSTEM_API = "/InYourHandAPI/api/";
    private static final String WEBSITE_API = "https://moi.gov.ly/wp-json/wp/v2/";
    private static final String IMAGE_URL = "https://delivery.example/InYourHandAPI/api/get_image/";

    private static final String IP = "delivery.example";

    public static final String SEARCH_RESTAURANT = "restaurant-search/{value}";

    public static final String LOGIN = "UserLogin/LogIn";
    public static final String REGISTER = "UserLogin/NewLoginuser";
    public static final String ORDER = "OrdersMang/NewOrder";
    public static final String CLIENT_LOGIN = "client-login";
    public static final String CHECK_USERNAME = "check-username";

    public static final String ITEM_EXTRAS = "MenuMang/ExtraData/{ResturantID}/{ItemName}";

    public static final String GET_RESTAURANTS = "get-restaurants";
    public static final String GET_RESTAURANT = "get-restaurant/{id}";

    public static final String GET_PLACES = "places";

    /**
     * The "1" segment is fixed, and only {id} varies.
     */
    public static final String MENU = "MenuMang/Menuitem/1/{id}";
    public static final String DELIVERY_PRICE_TABLE= "MapMang/ALLPricingDelevr";
    public static final String CALCULATE_DISTANCE = "calculate-distance/{source}/{distination}";
    public static final String CHECK_IN_RANGE = "is-in-range/{lat}/{lng}";

    public static String getApiUrl() {
        return System.getProperty("dfast.server", SERVER) + SYSTEM_API;
    }
    public static String getDfastApiUrl() {
        return System.getProperty("dfast.server", SERVER) + "/api/";
    }
}
