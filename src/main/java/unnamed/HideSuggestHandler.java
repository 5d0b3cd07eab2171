/*
 * Hides the order input screen's suggestion list when a message with what equal to 0 arrives.
 * InputWatcherThread posts that message while the address box is empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galbetra.doudoutaxi_passenger.activity.OrderInputActivity;

/**
 * Handler用以隐藏提醒的列表
 *
 */
public final class HideSuggestHandler extends Handler {

    final OrderInputActivity inputActivity;

    public HideSuggestHandler(OrderInputActivity activity) {
        inputActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            OrderInputActivity.getSuggestList(inputActivity).setVisibility(View.GONE);//隐藏提醒列表
        }
        super.handleMessage(msg);
    }
}
