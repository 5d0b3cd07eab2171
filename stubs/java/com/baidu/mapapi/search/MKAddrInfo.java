// Stands in for the Baidu search SDK's reverse-geocoding result.
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public MKGeocoderAddressComponent addressComponents;
}
