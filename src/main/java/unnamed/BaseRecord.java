/*
 * Stamps a record with the local date and time at construction and moves both to and from JSON
 * under the keys date and time.
 */
package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record stamped with the date and time it was made.
 */
public class BaseRecord {
    public String date;
    public String time;

    /**
     * Both strings come from one Date, so the date and time agree even around midnight.
     */
    public BaseRecord() {
        Date now = new Date();
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
    }

    /**
     * The fields are public and can be set to null after construction; this check catches that.
     */
    public boolean isValid() {
        if (date == null || time == null) {
            Log.e("MobclickAgent", "date or time is not initialized");
            return false;
        }
        return true;
    }

    public void writeToJson(JSONObject object) throws JSONException {
        object.put("date", date);
        object.put("time", time);
    }

    public void readFromJson(JSONObject jsonSource) throws JSONException {
        // getString throws JSONException when a key is missing. A missing time therefore leaves
        // date already replaced.
        date = jsonSource.getString("date");
        time = jsonSource.getString("time");
    }
}
