/*
 * Base record that adds a session id to BaseRecord's fields, written under session_id after the
 * base fields. A null id makes isValid false and logs an error, and readFromJson throws
 * JSONException when the key is absent.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRecord extends BaseRecord{
    public String sessionId;

    @Override
    public boolean isValid() {
        if (sessionId == null) {
            Log.e("MobclickAgent", "Session id is not initialized");
            return false;
        }
        return super.isValid();
    }



    @Override
    public void writeToJson(JSONObject object) throws JSONException{
        super.writeToJson(object);
        object.put("session_id", sessionId);
    }

    @Override
    public void readFromJson(JSONObject jsonSource) throws JSONException {
        super.readFromJson(jsonSource);
        sessionId = jsonSource.getString("session_id");
    }
}
