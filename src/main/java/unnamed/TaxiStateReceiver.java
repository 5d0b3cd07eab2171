package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbetra.doudoutaxi_passenger.MyApplication;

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
		// Only the two actions below are handled. Any other action leaves the application state
		// unchanged.
		String action = intent.getAction();
		if (action.equals("ask_if_take_taxi"))
		{
			// The taxi service is stopped before isDebug is set.
			app.stopTaxiService(context);
			app.isDebug = true;
		}
		else if (action.equals("callresult_hastaxi"))
		{
			app.isDebug = false;
		}
	}
}
