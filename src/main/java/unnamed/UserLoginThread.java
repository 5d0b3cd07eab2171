/*
 * Sends a login request for the given phone and password on its own thread via
 * SocketClient.sendAuth, and any exception is swallowed.
 */
package unnamed;

import com.galbetra.doudoutaxi_passenger.activity.MainActivity;

public final class UserLoginThread extends Thread {
	final MainActivity	activity;
	private final long			phone;
	private final String		password;
	
	public UserLoginThread (final MainActivity act, final long phone, final String password) {
		activity = act;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public final void run () {
		try {
			SocketClient.sendAuth (phone, password);
		} catch (final Exception e) {}
	}
}
