// Stand-in for the device's position and the map search service: the fix and a small place table come from settings.
package stub.device;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fix: system properties stub.location.lat, stub.location.lng, stub.location.address.
 * Places: stub.geocode = "address=lat,lng;address=lat,lng" (address as the app sends it: city + address).
 */
public class Place {

    public static LatLng fix() {
        return new LatLng(Double.parseDouble(System.getProperty("stub.location.lat", "39.915119")),
                Double.parseDouble(System.getProperty("stub.location.lng", "116.403963")));
    }

    public static String address() {
        return System.getProperty("stub.location.address", "北京市东城区东长安街");
    }

    private static Map<String, LatLng> table() {
        Map<String, LatLng> places = new LinkedHashMap<>();
        for (String entry : System.getProperty("stub.geocode", "").split(";")) {
            int eq = entry.lastIndexOf('=');
            if (eq > 0) {
                String[] p = entry.substring(eq + 1).split(",");
                places.put(entry.substring(0, eq).trim(), new LatLng(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())));
            }
        }
        return places;
    }

    /** A listed address answers its point; any other address lies within 160 m of the fix; blank finds nothing. */
    public static LatLng geocode(String city, String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        String full = (city == null ? "" : city) + address;
        for (Map.Entry<String, LatLng> e : table().entrySet()) {
            if (e.getKey().equals(full) || e.getKey().equals(address)) {
                return e.getValue();
            }
        }
        LatLng fix = fix();
        int h = full.hashCode();
        return new LatLng(fix.latitude + (h % 1000) / 1.0e6, fix.longitude + ((h / 1000) % 1000) / 1.0e6);
    }

    /** The nearest listed place, the fix included. */
    public static String reverse(LatLng point) {
        String best = address();
        double min = DistanceUtil.getDistance(point, fix());
        for (Map.Entry<String, LatLng> e : table().entrySet()) {
            double d = DistanceUtil.getDistance(point, e.getValue());
            if (d < min) {
                min = d;
                best = e.getKey();
            }
        }
        return best;
    }
}
