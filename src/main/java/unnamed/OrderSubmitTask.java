/*
 * Sends a booking pickup request of type ORDER_TYPE_ORDER through SocketClient on a background
 * thread while OrderActivity shows a progress dialog. If sending throws, onResult dismisses the
 * dialog. Otherwise the dialog is left open, and OrderActivityReceiver dismisses it when a booking
 * response broadcast arrives.
 */
package unnamed;

import android.content.Context;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.OrderActivity;
import com.galbetra.doudoutaxi_passenger.model.OrderInfo;

/**
 * 提交召车信息的异步任务
 *
 */
public final class OrderSubmitTask extends NetErrorTask {

    final OrderActivity orderActivity;//依赖的Activity

    public OrderSubmitTask(OrderActivity orderActivity, Context context) {
        super(context);
        this.orderActivity = orderActivity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        //呼唤进度条
        orderActivity.showProgressDialog(orderActivity.getString(R.string.submitting), false);
    }

    @Override
    protected final Object doInBackground(Object... params)  {
        // params must be, in order: Integer user id, Integer minutes, double[] location, start
        // address, end address and extra text. These casts sit before the try, so a wrong type or
        // a missing element throws instead of setting failed.
        int userId = (Integer) params[0];
        int minutes = (Integer) params[1];
        double[] loc = (double[]) params[2];
        String startAddr = (String) params[3];
        String endAddr = (String) params[4];
        String extra = (String) params[5];
        try {
            //发送召车信息
            SocketClient.sendPickup(OrderInfo.ORDER_TYPE_ORDER, userId, minutes, loc, startAddr, endAddr, extra);
        } catch (Exception e) {
            failed = true;
        }
        return null;
    }

    @Override
    protected final void onResult(Object result) {
        if (failed) {
            orderActivity.dismissProgressDialog();
        }
    }
}
