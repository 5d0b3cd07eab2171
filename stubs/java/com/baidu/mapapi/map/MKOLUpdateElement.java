// Stands in for the Baidu map SDK's offline map download state of one city.
package com.baidu.mapapi.map;

public class MKOLUpdateElement {
	public int cityID;
	public int ratio;
}
