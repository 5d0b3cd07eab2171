/*
 * TypeToken subclass whose getType gives Gson the WeatherDetail type when WeatherParser maps the
 * weatherinfo object.
 */
package unnamed;

import com.galbetra.doudoutaxi_passenger.model.WeatherDetail;

final class WeatherDetailType extends com.google.gson.reflect.TypeToken<WeatherDetail> {
    final WeatherParser parser;

    WeatherDetailType(WeatherParser parser) {
        super();
        this.parser = parser;
    }
}
