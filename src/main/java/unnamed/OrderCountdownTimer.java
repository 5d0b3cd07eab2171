/*
 * Drives the countdown text of HistoryMyOrdeUnFinishActivity, ticking once per second. Each tick
 * makes the text unclickable and shows the remaining whole seconds through formatCountdown. When
 * the timer finishes, the text is set to "0".
 */
package unnamed;

import android.os.CountDownTimer;

import com.galbetra.doudoutaxi_passenger.activity.HistoryMyOrdeUnFinishActivity;

public final class OrderCountdownTimer extends CountDownTimer {
	final HistoryMyOrdeUnFinishActivity	activity;
	
	public OrderCountdownTimer (final HistoryMyOrdeUnFinishActivity act, final long millisInFuture) {
		super (millisInFuture, 1000);
		activity = act;
	}

	@Override
	public final void onFinish () {
		HistoryMyOrdeUnFinishActivity.getCountdownText (activity).setText ("0");
	}

	@Override
	public final void onTick (final long millisUntilFinished) {
		HistoryMyOrdeUnFinishActivity.getCountdownText (activity).setClickable (false);
		// Integer division truncates, so 59999 ms remaining is shown as 59 seconds.
		HistoryMyOrdeUnFinishActivity.getCountdownText (activity).setText (
		    HistoryMyOrdeUnFinishActivity.formatCountdown (millisUntilFinished / 1000));
	}
}
