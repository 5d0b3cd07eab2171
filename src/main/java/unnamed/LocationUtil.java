package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationUtil {
    /**
     * The newest last known fix of the enabled providers; null when there is none or the
     * location permission is missing.
     */
    public static Location getLastLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            return last;
        } catch (SecurityException e) {
            return null;
        }
    }
}
