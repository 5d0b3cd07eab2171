/*
 * Handles a tap on a POI search result. It reads the displayed name from the row view and takes
 * coordinates from the same position in the activity's POI list. It then broadcasts the name and
 * the return flag under input_address and closes the input screen. The row position must index the
 * POI list in the same order the adapter displays it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.BaseMapActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderInputActivity;

/**
 * 地址搜索表项被点击的回调
 *
 */
public final class PoiItemClickListener implements AdapterView.OnItemClickListener {

    final OrderInputActivity inputActivity;

    public PoiItemClickListener(OrderInputActivity inputActivity) {
        this.inputActivity = inputActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View convertView, int position,
            long id) {
        //由搜索结果列表中获得点击位置的地点名称及经纬度信息，传递到预约界面并返回
        View adapterView = OrderInputActivity.getSuggestAdapter(inputActivity)
                .getView(position, convertView, parent);
        // 显示的地址名称
        TextView textview = (TextView) adapterView
                .findViewById(R.id.tv_suggest_name);
        String curAddr = textview.getText().toString();

        Intent intent = new Intent();
        // 知道返回到哪里去的结束标记
        intent.putExtra("flag_return_from", OrderInputActivity.getFromFlag(inputActivity));
        // 添加标记，指示传到预约界面的位置名
        intent.putExtra("name", curAddr);

        // 下面计算当前点转成经纬度的形式。
        GeoPoint point = ((MKPoiInfo) OrderInputActivity.getPoiList(inputActivity).get(position)).pt; // 获得加载得到的地址坐标
        double[] latLng = BaseMapActivity.toLatLngArray(point);
        // Coordinates are saved as the last location only for flag 1, which OrderActivityReceiver
        // treats as the start field; picking an end address leaves the saved location unchanged.
        if (OrderInputActivity.getFromFlag(inputActivity) == 1) {
            MyApplication.getInstance().setLastLocation(latLng[0], latLng[1]);
        }
        // 发送广播，通知预约界面更新状态。
        intent.setAction("input_address");
        inputActivity.sendBroadcast(intent);
        inputActivity.finish();
    }
}
