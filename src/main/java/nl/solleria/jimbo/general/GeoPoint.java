/*
 * Holds a latitude/longitude pair as integer microdegrees (degrees times 1E6, truncated), so
 * equals and hashCode compare exact integers. The Location, double and copy constructors and the
 * setters all convert into that form, and the string methods divide back by 1E6. The static
 * decodePoly turns an encoded polyline string into a list of such points.
 */
package nl.solleria.jimbo.general;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeoPoint {

    /**
     * Microdegrees; plus or minus 180 degrees is 180,000,000, which fits in an int.
     */
    private int lat;
    private int lon;

    public GeoPoint(int lat, int lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public GeoPoint(double lat, double lon) {
        // The cast truncates toward zero: 52.1234567 becomes 52123456 and -4.0000009 becomes
        // -4000000.
        this.lat = (int) (lat * 1E6);
        this.lon = (int) (lon * 1E6);
    }

    public GeoPoint(Location aLocation) {
        this(aLocation.getLatitude(), aLocation.getLongitude());
    }

    public GeoPoint(GeoPoint aGeopoint) {
        this.lat = aGeopoint.lat;
        this.lon = aGeopoint.lon;
    }

    public int getLon() {
        return this.lon;
    }

    public int getLat() {
        return this.lat;
    }

    public String getLonAsString() {
        return "" + lon / 1E6;
    }

    public String getLatAsString() {
        return "" + lat / 1E6;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setCoords(int lat, int lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public void setLon(double lon) {
        this.lon = (int) (1E6 * lon);
    }

    public void setLat(double lat) {
        this.lat = (int) (1E6 * lat);
    }

    public void setCoords(double lat, double lon) {
        this.lat = (int) (lat * 1E6);
        this.lon = (int) (lon * 1E6);
    }

    @Override
    public Object clone() {
        return new GeoPoint(this.lat, this.lon);
    }

    @Override
    public String toString() {
        return this.lat / 1E6 + "," + this.lon / 1E6;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        GeoPoint rhs = (GeoPoint) obj;
        return rhs.lat == this.lat && rhs.lon == this.lon;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal points hash alike; int overflow just wraps.
        return (this.lat * 17 + this.lon) * 37;
    }

    /**
     * Decodes an encoded polyline into a list of points.
     *
     * @param encoded The string with the polyline coordinates.
     */
    public static final List<GeoPoint> decodePoly(String encoded) {

        List<GeoPoint> poly = new ArrayList<GeoPoint>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Each point is two variable-length values, latitude then longitude, each a delta added to
        // the running total. An empty string gives an empty list, and one ending mid-value makes
        // charAt throw StringIndexOutOfBoundsException.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 carries five data bits, least significant group first; a
                // set 0x20 bit means another character follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit is the sign: 'A' gives b=2, result 2, delta 1, while '@' gives result 1,
            // delta ~0 = -1.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Decoded totals are in 1E-5 degree units, so multiplying by 10 gives the microdegrees
            // the int constructor expects.
            GeoPoint p = new GeoPoint(((lat * 10)), ((lng * 10)));
            poly.add(p);
        }

        return poly;
    }
}
