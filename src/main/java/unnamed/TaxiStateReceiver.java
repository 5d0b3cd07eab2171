/*
 * Application-level receiver for taxi order state. On ask_if_take_taxi it stops the taxi service,
 * sets askedIfTakeTaxi, and opens AskDialogActivity unless an OrderResultTaxiInfoActivity is
 * tracked. On callresult_hastaxi it clears the flag.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbetra.androidapi.GalbetraBaseActivity;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.AskDialogActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;

/**
 * 打车状态发生变化时
 */
public final class TaxiStateReceiver extends BroadcastReceiver
{

	final MyApplication app;
	public TaxiStateReceiver(MyApplication application)
	{
		this.app = application;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("ask_if_take_taxi"))
		{
			// The taxi service is stopped before askedIfTakeTaxi is set.
			app.stopTaxiService(context);
			app.askedIfTakeTaxi = true;
			// 打车页面没有打开时，弹出询问乘客是否已上车的页面
			boolean taxiPageOpen = false;
			// Scans every tracked activity; one match is enough to keep the flag set.
			for (Activity activity : GalbetraBaseActivity.activities)
			{
				taxiPageOpen |= activity instanceof OrderResultTaxiInfoActivity;
			}
			if (!taxiPageOpen)
			{
				// FLAG_ACTIVITY_NEW_TASK is needed because the receiving context need not be an
				// activity.
				context.startActivity(new Intent(context, AskDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
		else if (action.equals("callresult_hastaxi"))
		{
			app.askedIfTakeTaxi = false;
		}
	}
}
