/*
 * JSON object filled while it is built by the model's writeToJson, keeping a reference to its
 * ModelHolder.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class ModelJsonObject extends JSONObject {
    final ModelHolder owner;
    ModelJsonObject(ModelHolder owner, JsonSerializable model) throws JSONException {
        this.owner = owner;
        model.writeToJson(this);
    }

}
