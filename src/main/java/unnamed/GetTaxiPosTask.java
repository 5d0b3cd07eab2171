package unnamed;

import com.galbetra.doudoutaxi_passenger.service.GetTaxiPosService;

import java.util.TimerTask;

public final class GetTaxiPosTask extends TimerTask {
   
    final GetTaxiPosService service;
    
    public GetTaxiPosTask(GetTaxiPosService gS) {
        service = gS;
    }

    @Override
    public final void run() {
        try {
            SocketClient.sendText(GetTaxiPosService.getPosKey(service));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
