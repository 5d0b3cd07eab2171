/*
 * Session record for an app launch that may also carry a location. The context constructor
 * attaches a LocationInfo only when Config.enabled is set and LocationInfo.isAllowed accepts the
 * last known location with the stored preferences; otherwise locationInfo stays null. Location
 * fields go into the same JSON object as the session fields, ahead of them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchRecord extends SessionRecord implements JsonSerializable {
    LocationInfo locationInfo;

    public LaunchRecord() {
    }

    public LaunchRecord(Context context, String sessionId) {
        LocationInfo location = null;
        this.sessionId = sessionId;
        if (Config.enabled) {
            SharedPreferences prefs = PrefsHelper.getPrefs(context);
            Location lastLocation = LocationUtil.getLastLocation(context);
            if (LocationInfo.isAllowed(lastLocation, prefs)) {
                location = new LocationInfo(lastLocation);
            }
        }
        locationInfo = location;
    }

    @Override
    public boolean isValid() {
        // A missing location only logs a warning; the result still comes from the session checks.
        if (locationInfo == null && Config.enabled) {
            Log.w("MobclickAgent", "missing location info in Launch");
        }
        return super.isValid();
    }

    @Override
    public void writeToJson(JSONObject object) throws JSONException {
        if (locationInfo != null) {
            locationInfo.writeToJson(object);
        }
        super.writeToJson(object);
    }

    @Override
    public void readFromJson(JSONObject jsonSource) {
        if (jsonSource != null) {
            try {
                super.readFromJson(jsonSource);
                // Location is read from the same flat object and kept only if it passes isValid,
                // so JSON without location fields loads with locationInfo null.
                LocationInfo locInfo = new LocationInfo();
                locInfo.readFromJson(jsonSource);
                if (locInfo.isValid()) {
                    locationInfo = locInfo;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
