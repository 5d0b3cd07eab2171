/*
 * Sends a cancel request for one order id from the taxi result screen while a progress dialog is
 * shown. The id cast sits inside the try, so a non-Integer id is handled like a send failure: it
 * sets failed, and onResult closes the dialog. On success the dialog stays open, and
 * TaxiOrderReceiver dismisses it on user_cancel_order_ok or on any other action.
 */
package unnamed;

import android.content.Context;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;

/**
 * 召车结果界面提交请求的异步任务
 *
 */
public final class TaxiCancelTask extends NetErrorTask {

    final OrderResultTaxiInfoActivity taxiInfoActivity;

    public TaxiCancelTask(OrderResultTaxiInfoActivity taxiInfoActivity, Context context) {
        super(context);
        this.taxiInfoActivity = taxiInfoActivity;
    }

    @Override
    protected final void onPreExecute() {
        //呼唤进度条
        taxiInfoActivity.showProgressDialog(taxiInfoActivity.getString(R.string.submit), true);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            int orderId = (Integer) params[0];
            //发送命令
            SocketClient.sendCancelOrder(orderId);
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        return null;
    }

    @Override
    protected final void onResult(Object result) {
        if (failed) {
            taxiInfoActivity.dismissProgressDialog();
        }
    }
}
