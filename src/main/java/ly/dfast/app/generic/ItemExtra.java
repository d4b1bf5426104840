package ly.dfast.app.generic;

/**
 * One extra of a menu item. A price of 0 marks a content of the item rather than a paid extra.
 */
public class ItemExtra {

    private int id;
    private String name;
    private double price;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public boolean getChecked() {
        return checked;
    }

    public void toggle() {
        checked = !checked;
    }
}
