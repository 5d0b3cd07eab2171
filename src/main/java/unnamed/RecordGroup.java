/*
 * Named list of JsonItem entries written as one JSON array under key. isValid needs a key, at
 * least one item and every item valid. mergeFrom appends another group's items, keeping duplicates
 * and leaving this key unchanged.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordGroup implements JsonSerializable {
    public String key;

    public ArrayList<JsonItem> items;

    public RecordGroup() {
        items = new ArrayList<JsonItem>();
    }

    @Override
    public void writeToJson(JSONObject object) throws JSONException {
        JSONArray objects = new JSONArray();
        for (JsonItem item : items) {
            // Each item becomes its own ItemJsonObject array element, in list order.
            objects.put(new ItemJsonObject(this, item));
        }
        object.put(key, objects);
    }

    @Override
    public boolean isValid() {
        if (key == null) return false;
        if (items.size() == 0) return false;
        for (JsonItem item : items) {
            if (!item.isValid()) {
                return false;
            }
        }
        return true;
    }

    public void mergeFrom(RecordGroup group) {
        items.addAll(group.items);
    }
}
