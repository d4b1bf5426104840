package ly.dfast.app.response;

/**
 * One menu entry as the server sends it, with the category it belongs to.
 */
public class Menu {

    private int id;
    private String category;
    private String name;
    private double price;
    private String imagePath;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getImagePath() {
        return imagePath;
    }
}
