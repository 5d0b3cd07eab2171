/*
 * Fetches one fixed weather endpoint synchronously in its constructor and parses the reply with
 * WeatherParser. getWeather returns null when the request failed.
 */
package unnamed;

import android.content.Context;

import com.galbetra.doudoutaxi_passenger.model.WeatherDetail;

import java.io.InputStream;

public final class WeatherFetcher extends HttpFetcher {
	
	/**
	 * 接口地址
	 */
	String weatherUrl = "http://m.weather.com.cn/data/101230201.html";

	public WeatherFetcher(Context pContext) {
		super(pContext);
		// Field initializers run after super returns, so weatherUrl is already set here.
		// requestUrl must be assigned before openStream is called, and the constructor blocks on
		// the network.
		requestUrl = weatherUrl;
		InputStream inputStream = openStream();
    	if (null != inputStream) {
    		result = new WeatherParser(context, inputStream);
    	}
	}
	
    public WeatherDetail getWeather() {
        return result != null ? (WeatherDetail) result.getResult() : null;
    }
}
