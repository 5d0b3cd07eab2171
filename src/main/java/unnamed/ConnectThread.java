/*
 * Thread that calls SocketClient.connect off the main thread once, prints any failure, and then
 * ends.
 */
package unnamed;

import com.galbetra.doudoutaxi_passenger.receiver.NetChangeReceiver;

public final class ConnectThread extends Thread {
   
    final NetChangeReceiver receiver;
    
    public ConnectThread(NetChangeReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        try {
            SocketClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
