/*
 * Asks the server for the call cost through SocketClient on a background thread, and shows a toast
 * when it starts. doInBackground always returns null, so onResult has no result to show. It only
 * dismisses OrderActivity's progress dialog when the send threw and set failed.
 */
package unnamed;

import android.content.Context;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.OrderActivity;

/**
 * 获取召车费用的异步任务
 *
 */
public final class OrderCostTask extends NetErrorTask {

    final OrderActivity orderActivity;

    public OrderCostTask(OrderActivity orderActivity, Context context) {
        super(context);
        this.orderActivity = orderActivity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        //Toast提醒用户开始获取车辆费用
        ToastUtil.showToast(context, R.string.get_cost);
    }

    @Override
    protected final Object doInBackground(Object... params)  {
        try {
            //获取召车费用
            SocketClient.sendCostQuery();
        } catch (Exception e) {
            failed = true;
        }
        return null;
    }

    @Override
    protected final void onResult(Object result) {
        //异步任务会返回null。若设置了failed标记，则取消等待的进度条
        if (failed) {
            orderActivity.dismissProgressDialog();
        }
    }
}
