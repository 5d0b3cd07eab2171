/*
 * Parses a weather response by taking its weatherinfo object and mapping it to a WeatherDetail
 * with Gson.
 */
package unnamed;

import android.content.Context;

import com.galbetra.doudoutaxi_passenger.model.WeatherDetail;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherParser extends ResponseParser {
	public WeatherParser(Context ctx, InputStream is) {
		super(ctx, is);
	}

	@Override
	protected final Object parse() {
		return parseWeatherDetail();
	}

	private WeatherDetail parseWeatherDetail() {
		WeatherDetail weatherDetail = new WeatherDetail();
		try {
			Type type = new WeatherDetailType(this).getType();
			// Uses body as ResponseParser.parseGeneral left it, trimmed to start at the first
			// brace.
			JSONObject jsonObject = new JSONObject(body);
			// getJSONObject throws JSONException when the key is missing, so the catch returns an
			// empty WeatherDetail rather than null.
			jsonObject = jsonObject.getJSONObject("weatherinfo");
			if (jsonObject != null) {
				weatherDetail = new com.google.gson.Gson().fromJson(jsonObject.toString(), type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weatherDetail;
	}
}
