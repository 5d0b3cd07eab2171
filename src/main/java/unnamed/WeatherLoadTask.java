/*
 * Loads weather for WeatherActivity. doInBackground builds a WeatherFetcher from the activity's
 * context. onPostExecute copies its WeatherDetail into the activity's icon, weather, temperature,
 * wind, humidity and city views, then labels four forecast columns with consecutive weekday names.
 * onPreExecute must run first because it creates the icon table and the seven-entry weekday list
 * that onPostExecute indexes.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.WeatherActivity;
import com.galbetra.doudoutaxi_passenger.model.WeatherDetail;

import java.util.ArrayList;
import java.util.List;

public final class WeatherLoadTask extends AsyncTask {
	final WeatherActivity activity;

	public WeatherLoadTask(WeatherActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// Building the fetcher is the only background work, and its result is read on the UI
		// thread.
		return new WeatherFetcher(WeatherActivity.getActivityContext(activity));
	}

	@Override
	protected final void onPostExecute(Object result) {
		WeatherFetcher fetcher = (WeatherFetcher) result;
		super.onPostExecute(fetcher);
		// A null fetcher or missing weather leaves the screen unchanged.
		if (fetcher == null || fetcher.getWeather() == null) {
			return;
		}
		WeatherDetail detail = fetcher.getWeather();
		if (detail != null) {
			// Each img field indexes weatherIcons, so it must lie within that array's bounds.
			WeatherActivity.getImgThree(activity).setBackgroundResource(weatherIcons[detail.img3]);
			WeatherActivity.getImgFour(activity).setBackgroundResource(weatherIcons[detail.img5]);
			WeatherActivity.getImgFive(activity).setBackgroundResource(weatherIcons[detail.img7]);
			WeatherActivity.getImgTwo(activity).setBackgroundResource(weatherIcons[detail.img9]);
			WeatherActivity.getWeatherTwo(activity).setText(detail.weather2);
			WeatherActivity.getWeatherThree(activity).setText(detail.weather3);
			WeatherActivity.getWeatherFour(activity).setText(detail.weather4);
			WeatherActivity.getWeatherFive(activity).setText(detail.weather5);
			WeatherActivity.getTempTwo(activity).setText(detail.temp2);
			WeatherActivity.getTempThree(activity).setText(detail.temp3);
			WeatherActivity.getTempFour(activity).setText(detail.temp4);
			WeatherActivity.getTempFive(activity).setText(detail.temp5);
			WeatherActivity.getImgTh(activity).setBackgroundResource(weatherIcons[detail.img1]);
			WeatherActivity.getTempTh(activity).setText(detail.temp1);
			WeatherActivity.getWeatherTh(activity).setText(detail.weather1);
			WeatherActivity.getWindTh(activity).setText(detail.wind1);
			// st1 is shown with a percent sign appended.
			WeatherActivity.getHumidityTh(activity).setText(detail.st1 + "%");
			WeatherActivity.getPlaceTh(activity).setText(detail.city);
		}
		// Released once the icons are set. An AsyncTask instance executes only once, so the table
		// is not needed again.
		this.weatherIcons = null;
		int offset = 0;
		// Looks up detail.week in weekDays. The first column starts on the following index, or at
		// 0 when nothing matches.
		for (int i = 0; i < weekDays.size(); i++) {
			if (weekDays.get(i).equals(detail.week)) {
				offset = i + 1;
				break;
			}
		}
		for (int i = 0; i < 4; i++) {
			// Wraps around the week. With the week at index 5, offset is 6 and the four columns
			// take indices 6, 0, 1 and 2.
			int d = (offset + i) % 7;
			if (i == 0) {
				((TextView) activity.findViewById(R.id.t0)).setText(weekDays.get(d));
			} else if (i == 1) {
				((TextView) activity.findViewById(R.id.t1)).setText(weekDays.get(d));
			} else if (i == 2) {
				((TextView) activity.findViewById(R.id.t2)).setText(weekDays.get(d));
			} else if (i == 3) {
				((TextView) activity.findViewById(R.id.t3)).setText(weekDays.get(d));
			}
		}
	}

	/**
	 * Filled with seven entries in onPreExecute, indices 0 to 6, matching the modulo 7 above.
	 */
	private List<String> weekDays = new ArrayList<>();
	private int weatherIcons[];

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		weatherIcons = new int[]{};
		weekDays.add(0, "");
		weekDays.add(1, "");
		weekDays.add(2, "");
		weekDays.add(3, "");
		weekDays.add(4, "");
		weekDays.add(5, "");
		weekDays.add(6, "");
	}
}
