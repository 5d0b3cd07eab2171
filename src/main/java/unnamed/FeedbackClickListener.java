/*
 * Click handler for the feedback submit control. It copies the edit box text into the activity and
 * shows a prompt toast when that text is empty. Otherwise it passes the text to the activity's
 * feedback task through onResult.
 */
package unnamed;

import android.view.View;

import com.galbetra.app.activity.MoreRetActivity;

public final class FeedbackClickListener implements android.view.View.OnClickListener
{

	final MoreRetActivity activity;
	public FeedbackClickListener(MoreRetActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(View view)
	{
		MoreRetActivity.setFeedbackText(activity, MoreRetActivity.getFeedbackEdit(activity).getText().toString());
		if (MoreRetActivity.getFeedbackEdit(activity).getText().toString().length() <= 0
				|| MoreRetActivity.getFeedbackText(activity).isEmpty())
		{
			ToastUtil.showToast(MoreRetActivity.getContext(activity), "请输入反馈内容");
		}
		else
		{
			try {
				if (MoreRetActivity.getFeedbackTask(activity) != null) {
					MoreRetActivity.getFeedbackTask(activity).onResult(MoreRetActivity.getFeedbackText(activity));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
