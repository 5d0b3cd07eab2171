/*
 * Updates the taxi result screen from ride broadcasts. A driver position update starts location
 * and redraws the taxi. Boarding confirmation stops the taxi service and opens the evaluation
 * screen, and a boarding question reveals the confirm-boarding button. A successful cancel clears
 * driver and taxi data and closes the screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;
import com.galbetra.doudoutaxi_passenger.activity.TaxiEvaluationActivity;

/**
 * 车辆召车后台广播接收器
 * 
 */
public final class TaxiOrderReceiver extends BroadcastReceiver {

	final OrderResultTaxiInfoActivity taxiInfoActivity;

	public TaxiOrderReceiver(OrderResultTaxiInfoActivity taxiInfoActivity) {
		this.taxiInfoActivity = taxiInfoActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("gettaxiPos_OK".equals(action)) {// 处理司机GPS信息
			MyApplication.getInstance().startLocation();
            OrderResultTaxiInfoActivity.refreshTaxiPosition(taxiInfoActivity);
		} else if ("getcar_ok".equals(action)) {// 司机确认已上车，订单顺利完成
			taxiInfoActivity.dismissProgressDialog();
			// The service is stopped first, and finish comes after startActivity so the evaluation
			// screen takes this screen's place.
			MyApplication.getInstance().stopTaxiService(context);
            taxiInfoActivity.startActivity(new Intent(context, TaxiEvaluationActivity.class));
            //执行完上面方法后，结束该Activity的生命周期
            taxiInfoActivity.finish();
		} else if ("getcar_fail".equals(action)) {// 上车确认失败
			taxiInfoActivity.dismissProgressDialog();
		} else if ("ask_if_take_taxi".equals(action)) {// 询问乘客是否已上车
																// 屏蔽司机取消提示
			MyApplication.getInstance().stopTaxiService(context);
            OrderResultTaxiInfoActivity.markDriverCancelled(taxiInfoActivity);
			// 显示已上车按钮
            OrderResultTaxiInfoActivity.markAlreadyOnCar(taxiInfoActivity);
			// 修改已上车按钮背景图
            OrderResultTaxiInfoActivity.getAlreadyOnCarButton(taxiInfoActivity).setBackgroundDrawable(
					taxiInfoActivity.getResources().getDrawable(
							R.drawable.btn_confirm));
		} else if ("user_cancel_order_ok".equals(action)) {
			taxiInfoActivity.dismissProgressDialog();
			MyApplication.getInstance().stopTaxiService(context);
            MyApplication.getInstance().clearDriverAndTaxi();
            taxiInfoActivity.finish();
			ToastUtil.showToast(context, R.string.cancel_success);
		} else {// 取消失败
            // Every action not matched above ends up here, so any other broadcast delivered to
            // this receiver also shows the cancel-failure toast.
            taxiInfoActivity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.err_cancel_fail);
		}
	}

}
