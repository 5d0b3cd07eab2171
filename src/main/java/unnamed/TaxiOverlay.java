/*
 * Map overlay for the taxi result screen, built from a marker drawable and a map view. It adds
 * nothing to ItemizedOverlay except a reference to the owning activity.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;

/**
 * 车辆召车界面的地图覆盖物
 * 
 */
public final class TaxiOverlay extends ItemizedOverlay<OverlayItem> {

    final OrderResultTaxiInfoActivity taxiInfoActivity;

	public TaxiOverlay(OrderResultTaxiInfoActivity taxiInfoActivity,
                       Drawable drawable, MapView mapView) {
		super(drawable, mapView);
        this.taxiInfoActivity = taxiInfoActivity;
	}

}
