/*
 * Contract for records that check their own validity and write their fields into JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {
    public boolean isValid();
    public void writeToJson(JSONObject object) throws JSONException;
}
