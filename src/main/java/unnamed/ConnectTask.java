/*
 * Background task that opens the shared protocol socket through SocketClient.connect. It returns 1
 * on success, or -2 if any exception is thrown, as the value handed to onResult.
 */
package unnamed;

import android.content.Context;

import com.galbetra.doudoutaxi_passenger.receiver.OrderResultReceiver;

public final class ConnectTask extends NetErrorTask {
   
    final OrderResultReceiver receiver;
    
    public ConnectTask(OrderResultReceiver receiver, Context context) {
        super(context);
        this.receiver = receiver;
    }

    @Override
    protected final void onResult(Object res) {
        // doInBackground only ever returns an Integer, so this cast holds.
        int result = (Integer) res;
        switch (result) {
        case 1:
            break;
        default:
            break;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            // connect returns at once when a socket is already connected, so running this again
            // does not open a second socket.
            SocketClient.connect();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -2;
    }
}
