/*
 * Dialog button handler that replaces the waiting screen's task with a new MapWattingSubmitTask
 * and starts it.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;

/**
 * 点击事件：重新启动提交任务
 */
public final class MapWattingCancelListener implements DialogInterface.OnClickListener {

	final MapWattingActivity activity;
	
	public MapWattingCancelListener(MapWattingActivity mapWattingActivity) {
		this.activity = mapWattingActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only a RUNNING task is cancelled; a new instance is created every time because an
		// AsyncTask can be executed only once.
		if (MapWattingActivity.getWaitTask(activity) != null
				&& MapWattingActivity.getWaitTask(activity).getStatus() == AsyncTask.Status.RUNNING) {
			MapWattingActivity.getWaitTask(activity).cancel(true);
		}
		MapWattingActivity.setWaitTask(activity, new MapWattingSubmitTask(activity,
				MapWattingActivity.getActivityContext(activity)));
		MapWattingActivity.getWaitTask(activity).execute();
		dialog.dismiss();
	}

}
