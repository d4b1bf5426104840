package ly.dfast.app.Getset;

/**
 * One band of the delivery price table: distances from "from" up to "to" km cost "price".
 */
public class DeliveryPriceItem {

    private float from;
    private float to;
    private double price;

    public float getFrom() {
        return from;
    }

    public float getTo() {
        return to;
    }

    public double getPrice() {
        return price;
    }
}
