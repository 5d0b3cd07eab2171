package unnamed;

/**
 * 标记接口：地图页面实现它，表示需要在定位更新时被通知（BaseMapActivity.locationCallback）
 */
public interface MapLocationCallback {
}
