/*
 * Counts down the waiting time on the taxi result screen. Each second it rewrites the activity's
 * countdown text with the remaining whole seconds, formatted by the activity, and it shows 00:00
 * when the countdown finishes.
 */
package unnamed;

import android.os.CountDownTimer;

import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;

/**
 * 车辆等待的CountdownTimer
 *
 */
public final class TaxiCountdownTimer extends CountDownTimer {

	final OrderResultTaxiInfoActivity taxiInfoActivity;

	public TaxiCountdownTimer(OrderResultTaxiInfoActivity countdownTimerActivity,
                              long millisInFuture) {
		super(millisInFuture, 1000);
		this.taxiInfoActivity = countdownTimerActivity;
	}

	@Override
	public final void onFinish() {
		if (OrderResultTaxiInfoActivity.getCountTimeText(taxiInfoActivity) != null) {
			OrderResultTaxiInfoActivity.getCountTimeText(taxiInfoActivity).setText("00:00");
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		OrderResultTaxiInfoActivity.getCountTimeText(taxiInfoActivity).setClickable(false);
		// Integer division drops the fraction, so 2999 ms remaining displays as 2 seconds.
		OrderResultTaxiInfoActivity.getCountTimeText(taxiInfoActivity).setText(
				OrderResultTaxiInfoActivity.formatCountdown((int) (millisUntilFinished / 1000)));
	}
}
