/*
 * Sends a real-time pickup request of type ORDER_TYPE_REALTIME from TaxiCallRequestActivity on a
 * background thread. It takes the same six parameters as OrderSubmitTask but a different order
 * type. The progress dialog is shown before the superclass pre-execute step. onResult dismisses
 * the dialog only when the send threw.
 */
package unnamed;

import android.content.Context;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.TaxiCallRequestActivity;
import com.galbetra.doudoutaxi_passenger.model.OrderInfo;

/**
 * 当乘客自己提交召车时，发出召车指令的异步任务
 *
 */
public final class TaxiCallRequestTask extends NetErrorTask {

    final TaxiCallRequestActivity callActivity;//依赖的Activity对象

    public TaxiCallRequestTask(TaxiCallRequestActivity callActivity, Context context) {
        super(context);
        this.callActivity = callActivity;
    }

    @Override
    protected final void onPreExecute() {
        //呼唤进度条
        callActivity.showProgressDialog(callActivity.getString(R.string.submit_callRequest), false);
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object... params)  {
        return submitCallRequest(params);
    }

    private Void submitCallRequest(Object... params) {
        // params order: Integer user id, Integer minutes, double[] location, start address, end
        // address and extra text. These casts sit outside the try, so a mismatch throws rather
        // than setting failed.
        int userId = (Integer) params[0];
        int minutes = (Integer) params[1];
        double[] loc = (double[]) params[2];
        String startAddr = (String) params[3];
        String endAddr = (String) params[4];
        String extra = (String) params[5];
        try {
            //发送召车信息
            SocketClient.sendPickup(OrderInfo.ORDER_TYPE_REALTIME, userId, minutes, loc, startAddr, endAddr, extra);
        } catch (Exception e) {
            failed = true;
        }
        return null;
    }

    @Override
    protected final void onResult(Object result) {
        if (failed) {
            callActivity.dismissProgressDialog();
        }
    }
}
