/*
 * Carries a route's distance and price between Android components as a Parcelable, written as a
 * float then a double and read back in that order through CREATOR. With no public constructor,
 * instances come from unparcelling or from reflective filling, as by the Gson converter behind
 * RouteResponse.
 */
package ly.dfast.app.generic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A route between two points: its length in metres and its delivery price.
 */
public class Route implements Parcelable {

    private float distance;
    private double price;

    protected Route(Parcel in) {
        distance = in.readFloat();
        price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distance);
        dest.writeDouble(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    public float getDistance() {
        return distance;
    }

    public double getPrice() {
        return price;
    }
}
