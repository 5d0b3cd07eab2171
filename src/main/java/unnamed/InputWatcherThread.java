/*
 * Checks the address box every 500 ms and, whenever it is empty, posts a what=0 message to the
 * activity's handler, which hides the suggestion list. The loop ends only when the thread is
 * interrupted during its sleep.
 */
package unnamed;

import android.os.Message;

import com.galbetra.doudoutaxi_passenger.activity.OrderInputActivity;

/**
 * 后台线程，每500毫秒检查一次输入框，
 * 当文本框为空时通知隐藏ListView；被中断（页面关闭）时结束
 * 
 */
public final class InputWatcherThread extends Thread {

	final OrderInputActivity inputActivity;

	public InputWatcherThread(OrderInputActivity inputActivity) {
		this.inputActivity = inputActivity;
	}

	@Override
	public final void run() {
		while (true) {
			if (OrderInputActivity.getAddressInput(inputActivity).getText().toString()
					.equals("")) {
				Message msg = new Message();
				msg.what = 0;
				OrderInputActivity.getHandler(inputActivity).sendMessage(msg);
			}

			try {
				sleep(500);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
