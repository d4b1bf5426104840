package ly.dfast.app.Getset;

/**
 * A favourite place: its name, address and distance in km as text.
 */
public class favgetset {

    private String name;
    private String address;
    private String distance;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }
}
