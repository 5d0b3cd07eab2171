package unnamed;

import org.json.JSONObject;

/**
 * An item of a RecordGroup: it checks itself and writes its fields without a checked exception.
 */
public interface JsonItem {
    public boolean isValid();
    public void writeToJson(JSONObject object);
}
