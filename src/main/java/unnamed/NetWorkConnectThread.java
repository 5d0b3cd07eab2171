/*
 * Thread that opens the shared protocol socket through SocketClient.connect for NetWorkService. It
 * prints any failure and ends after one attempt.
 */
package unnamed;

import com.galbetra.doudoutaxi_passenger.service.NetWorkService;

public final class NetWorkConnectThread extends Thread {
   
    final NetWorkService service;
    
    public NetWorkConnectThread(NetWorkService nS) {
        super();
        service = nS;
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
