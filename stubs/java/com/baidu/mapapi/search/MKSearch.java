// Stands in for the Baidu search SDK: answers from the place list stubs/data/baidu/places.txt, later, on the main thread.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.StandIn;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	// Answers with the nearest place.
	public void reverseGeocode(GeoPoint pt) {
		MKSearchListener to = listener;
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] place : StandIn.places()) {
			GeoPoint p = StandIn.point(place);
			double dLat = p.getLatitudeE6() - pt.getLatitudeE6();
			double dLon = (p.getLongitudeE6() - pt.getLongitudeE6()) * Math.cos(Math.toRadians(pt.getLatitudeE6() / 1E6));
			if (dLat * dLat + dLon * dLon < best) {
				best = dLat * dLat + dLon * dLon;
				nearest = place;
			}
		}
		MKAddrInfo info = new MKAddrInfo();
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.city = nearest[0];
		info.addressComponents.district = nearest[1];
		info.addressComponents.street = nearest[2];
		info.addressComponents.streetNumber = nearest[3];
		handler.postDelayed(() -> to.onGetAddrResult(info, 0), 200);
	}

	// Answers with the places of the city whose name or address holds the keyword, or error 100 when none does.
	public void poiSearchInCity(String city, String key) {
		MKSearchListener to = listener;
		ArrayList<MKPoiInfo> pois = new ArrayList<>();
		for (String[] place : StandIn.places()) {
			String address = place[1] + place[2] + place[3];
			if (StandIn.sameCity(place[0], city) && (place[4].contains(key) || address.contains(key))) {
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = place[4];
				poi.address = address;
				poi.pt = StandIn.point(place);
				pois.add(poi);
			}
		}
		MKPoiResult result = pois.isEmpty() ? null : new MKPoiResult(pois);
		handler.postDelayed(() -> to.onGetPoiResult(result, 0, result == null ? 100 : 0), 200);
	}
}
