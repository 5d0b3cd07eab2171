/*
 * Carries one location fix as latitude, longitude and fix time. It is built from an Android
 * Location or read from JSON, and written under the keys lat, lng and gps_time. isAllowed compares
 * each fix with the last accepted time kept in preferences, so a given fix is accepted at most
 * once.
 */
package unnamed;

import android.content.SharedPreferences;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationInfo {
    public double latitude;
    public double longitude;
    public long locationTime;

    public LocationInfo() {
    }

    public LocationInfo(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        locationTime = location.getTime();
    }

    /**
     * A fix goes with one launch only: it must be newer than the last one taken, whose time is
     * kept in the preferences.
     */
    public static boolean isAllowed(Location location, SharedPreferences prefs) {
        // E.g. with 1000 stored, a fix at 1000 is refused and one at 1001 is accepted; with no
        // stored key the default 0 lets any positive time through.
        if (location == null || location.getTime() <= prefs.getLong("last_location_time", 0L)) {
            return false;
        }
        // commit writes synchronously, so the new time is saved before the caller goes on to use
        // the fix.
        prefs.edit().putLong("last_location_time", location.getTime()).commit();
        return true;
    }

    public boolean isValid() {
        // E.g. a latitude of 91 fails; the no-argument constructor leaves the time at 0, so such
        // an instance fails until readFromJson fills it.
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && locationTime > 0;
    }

    public void writeToJson(JSONObject object) throws JSONException {
        object.put("lat", latitude);
        object.put("lng", longitude);
        object.put("gps_time", locationTime);
    }

    public void readFromJson(JSONObject jsonSource) throws JSONException {
        latitude = jsonSource.getDouble("lat");
        longitude = jsonSource.getDouble("lng");
        locationTime = jsonSource.getLong("gps_time");
    }
}
