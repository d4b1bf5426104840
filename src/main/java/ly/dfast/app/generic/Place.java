/*
 * Holds one place's id, name and coordinates, the coordinates as doubles. Each value is read and
 * written through a plain getter and setter with no checks or conversion.
 */
package ly.dfast.app.generic;

/**
 * A named delivery place with its coordinates.
 */
public class Place {

    private int id;
    private String name;
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
