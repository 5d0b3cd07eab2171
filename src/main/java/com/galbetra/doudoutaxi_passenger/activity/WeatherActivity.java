/*
 * Shows a weather page with one block of current details (image, temperature, weather, wind,
 * humidity, place) and four more slots, numbered two to five, each with an image, weather text and
 * temperature. initView inflates the layout, looks up every view and hands them, with the context,
 * to a WeatherLoadTask built on this activity. The static getters give other code the same views
 * from an instance; before initView runs they return null.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;

import unnamed.WeatherLoadTask;

public class WeatherActivity extends BaseActivity{

	private ImageView imgTwo, imgThree, imgFour,imgFive,imgTh;
	private TextView weatherTwo,weatherThree,weatherFour,weatherFive;
	private TextView tempTwo,tempThree,tempFour,tempFive,tempTh;
	private TextView weatherTh,windTh,humidityTh,placeTh;
	
	/**
	 * These static accessors take the activity as an argument and hand out its private views, so
	 * code holding only the instance can fill them in.
	 */
	public static Context getActivityContext(WeatherActivity activity){
		return activity.context;
	}
	
	public static ImageView getImgTwo(WeatherActivity activity){
		return activity.imgTwo;
	}
	
	public static ImageView getImgThree(WeatherActivity activity){
		return activity.imgThree;
	}
	
	public static ImageView getImgFour(WeatherActivity activity){
		return activity.imgFour;
	}
	
	public static ImageView getImgTh(WeatherActivity activity){
		return activity.imgTh;
	}
	
	public static ImageView getImgFive(WeatherActivity activity){
		return activity.imgFive;
	}
	
	public static TextView getTempTh(WeatherActivity activity){
		return activity.tempTh;
	}
	
	public static TextView getWeatherTh(WeatherActivity activity){
		return activity.weatherTh;
	}
	
	public static TextView getWindTh(WeatherActivity activity){
		return activity.windTh;
	}
	
	public static TextView getHumidityTh(WeatherActivity activity){
		return activity.humidityTh;
	}
	
	public static TextView getPlaceTh(WeatherActivity activity){
		return activity.placeTh;
	}
	public static TextView getWeatherTwo(WeatherActivity activity){
		return activity.weatherTwo;
	}
	
	public static TextView getWeatherThree(WeatherActivity activity){
		return activity.weatherThree;
	}
	
	public static TextView getWeatherFour(WeatherActivity activity){
		return activity.weatherFour;
	}
	
	public static TextView getWeatherFive(WeatherActivity activity){
		return activity.weatherFive;
	}
	
	public static TextView getTempTwo(WeatherActivity activity){
		return activity.tempTwo;
	}
	
	public static TextView getTempThree(WeatherActivity activity){
		return activity.tempThree;
	}
	
	public static TextView getTempFour(WeatherActivity activity){
		return activity.tempFour;
	}
	
	public static TextView getTempFive(WeatherActivity activity){
		return activity.tempFive;
	}
	
	/**
	 * Loading is started from initView and nothing is registered, so release and initData have no
	 * work.
	 */
	@Override
	protected final void release() {
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_weather);
		setTitleBar(R.drawable.btn_bar, getString(R.string.weather), -1);
		setTitles(R.string.back, -1);
		
		// Every view must be looked up before the task is created below, because the task receives
		// these view references rather than ids.
		imgTh = (ImageView) findViewById(R.id.th_img);
		tempTh = (TextView) findViewById(R.id.th_temp);
		weatherTh = (TextView) findViewById(R.id.th_weather);
		windTh = (TextView) findViewById(R.id.th_wind);
		humidityTh = (TextView) findViewById(R.id.th_humidity);
		placeTh = (TextView) findViewById(R.id.th_place);
		
		imgTwo = (ImageView) findViewById(R.id.tv_img_two);
		imgThree = (ImageView) findViewById(R.id.tv_img_three);
		imgFour = (ImageView) findViewById(R.id.tv_img_four);
		imgFive = (ImageView) findViewById(R.id.tv_img_five);
		
		weatherTwo = (TextView) findViewById(R.id.tv_weather_two);
		weatherThree = (TextView) findViewById(R.id.tv_weather_three);
		weatherFour = (TextView) findViewById(R.id.tv_weather_four);
		weatherFive = (TextView) findViewById(R.id.tv_weather_five);
		
		tempTwo = (TextView) findViewById(R.id.tv_temp_two);
		tempThree = (TextView) findViewById(R.id.tv_temp_three);
		tempFour = (TextView) findViewById(R.id.tv_temp_four);
		tempFive = (TextView) findViewById(R.id.tv_temp_five);
		
		// The arguments follow a fixed order that the task must read the same way. First comes the
		// context, then the four images, four weather texts and four temperatures for slots two to
		// five. Last come the current block's image, temperature, weather, wind, place and
		// humidity; here place comes before humidity, unlike the field order.
		new WeatherLoadTask(this).execute(context, imgTwo, imgThree, imgFour, imgFive, weatherTwo, weatherThree,
		weatherFour, weatherFive, tempTwo, tempThree, tempFour, tempFive,
		imgTh, tempTh, weatherTh, windTh, placeTh, humidityTh);
		
		
	}
	
}
