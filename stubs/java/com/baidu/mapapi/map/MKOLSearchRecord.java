// Stands in for the Baidu map SDK's offline map city found by searchCity.
package com.baidu.mapapi.map;

public class MKOLSearchRecord {
	public int cityID;
}
