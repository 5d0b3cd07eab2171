/*
 * Name and integer code pair, read from the first two elements of a JSON array.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public final class NamedValue {
    public String name;
    public int code;

    public NamedValue() {
    }

    public NamedValue(JSONArray array) throws JSONException {
        name = array.getString(0);
        code = array.getInt(1);
    }
}
