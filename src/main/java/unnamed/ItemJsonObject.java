/*
 * JSON object filled by a JsonItem while it is built, remembering the RecordGroup it belongs to.
 */
package unnamed;

import org.json.JSONObject;

final class ItemJsonObject extends JSONObject {
    final RecordGroup owner;

    ItemJsonObject(RecordGroup owner, JsonItem item) {
        super();
        this.owner = owner;
        item.writeToJson(this);
    }
}
