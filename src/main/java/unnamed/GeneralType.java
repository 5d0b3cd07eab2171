/*
 * TypeToken subclass whose getType gives Gson the General type that ResponseParser decodes into.
 */
package unnamed;

import com.galbetra.doudoutaxi_passenger.model.General;

final class GeneralType extends com.google.gson.reflect.TypeToken<General> {
    final ResponseParser parser;

    GeneralType(ResponseParser parser) {
        super();
        this.parser = parser;
    }
}
