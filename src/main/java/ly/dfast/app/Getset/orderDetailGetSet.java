package ly.dfast.app.Getset;

/**
 * One line of an order's details, as display text.
 */
public class orderDetailGetSet {

    private String itemName;
    private String itemQuantity;
    private String itemPrice;

    public String getItemName() {
        return itemName;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public String getItemPrice() {
        return itemPrice;
    }
}
