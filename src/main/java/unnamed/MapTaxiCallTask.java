package unnamed;

import android.content.Context;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;

public final class MapTaxiCallTask extends NetErrorTask {

	final MapTaxiCallActivity activity;
	
	public MapTaxiCallTask(MapTaxiCallActivity mapTaxiCallActivity, Context context) {
		super(context);
		this.activity = mapTaxiCallActivity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			int page = (Integer) params[0];
			// This needs a logged-in user and an Integer page. Any failure is only logged, and
			// onResult ignores the outcome.
			SocketClient.sendHistoryPageQuery(MyApplication.getInstance().getLoginInfo().userInfo.userId, page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onResult(Object result) {
		
	}

}
