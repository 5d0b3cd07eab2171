/*
 * Counts down 40 seconds in one-second ticks, drawing the seconds left as two digit images, and
 * opens the take-taxi dialog on MapWattingActivity when time runs out.
 */
package unnamed;

import android.os.CountDownTimer;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;

/**
 * 倒计时
 */
public final class MapWattingCountdownTimer extends CountDownTimer {

	final MapWattingActivity activity;
	
	public MapWattingCountdownTimer(MapWattingActivity mapWattingActivity) {
		super(40000, 1000);
		this.activity = mapWattingActivity;
	}

	@Override
	public void onFinish() {
		activity.showTakeTaxiDialog();
	}

	@Override
	public void onTick(long millisUntilFinished) {

		// Seconds are truncated: 37500 ms left gives 37, drawn as digits 3 and 7; below 10 the
		// left image is fixed at 0, so 5 seconds shows as 05.
		int num = (int) (millisUntilFinished / 1000);

		// 数字图片的资源 id 从 R.drawable.ic_0 起按数字顺序排列
		if (num >= 10) {
			int d1 = num / 10;
			int d2 = num % 10;
			MapWattingActivity.getLeftImage(activity).setImageResource(
					R.drawable.ic_0 + d1);

			MapWattingActivity.getRightImage(activity).setImageResource(
					R.drawable.ic_0 + d2);

		} else {
			MapWattingActivity.getLeftImage(activity).setImageResource(
					R.drawable.ic_0);
			MapWattingActivity.getRightImage(activity).setImageResource(
					R.drawable.ic_0 + num);
		}
	}

}
