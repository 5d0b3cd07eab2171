package unnamed;

import com.galbetra.doudoutaxi_passenger.activity.MainActivity;

public final class UserLoginThread extends Thread {
	final MainActivity	activity;
	private final long			userId;
	private final String		phone;
	
	public UserLoginThread (final MainActivity act, final long userId, final String phone) {
		activity = act;
		this.userId = userId;
		this.phone = phone;
	}

	@Override
	public final void run () {
		try {
			SocketClient.sendAuth (userId, phone);
		} catch (final Exception e) {}
	}
}
