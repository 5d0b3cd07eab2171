/*
 * Timer task that sends a taxi position query for the service's current car number each time it
 * fires.
 */
package unnamed;

import com.galbetra.doudoutaxi_passenger.service.GetTaxiPosService;

import java.util.TimerTask;

public final class GetTaxiPosTask extends TimerTask {
   
    final GetTaxiPosService service;
    
    public GetTaxiPosTask(GetTaxiPosService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            SocketClient.sendTaxiPositionQuery(GetTaxiPosService.getCarNo(service));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
