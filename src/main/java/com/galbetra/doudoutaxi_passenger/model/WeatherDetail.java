/*
 * Plain data holder for one weather report: city and weekday, five weather descriptions, five
 * temperature strings and five icon indices. It adds only public fields to ApiResult, with no
 * behaviour of its own.
 */
package com.galbetra.doudoutaxi_passenger.model;

import unnamed.ApiResult;

/**
 * 天气详情，字段与天气接口"weatherinfo"对象的键同名。
 */
public class WeatherDetail extends ApiResult {

	public String city;
	public String week;
	public String st1;
	public String wind1;

	public String weather1;
	public String weather2;
	public String weather3;
	public String weather4;
	public String weather5;

	public String temp1;
	public String temp2;
	public String temp3;
	public String temp4;
	public String temp5;

	/** 图标序号 */
	public int img1;
	public int img3;
	public int img5;
	public int img7;
	public int img9;

}
