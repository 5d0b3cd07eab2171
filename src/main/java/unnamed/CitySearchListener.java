/*
 * Dialog button handler that closes the dialog, then starts an offline-map search for one fixed
 * city name.
 */
package unnamed;

import android.content.DialogInterface;

import com.galbetra.doudoutaxi_passenger.service.DownLoadOfflineMapService;

public final class CitySearchListener implements DialogInterface.OnClickListener {
    final DownLoadOfflineMapService service;

    public CitySearchListener(DownLoadOfflineMapService service) {
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Gets the offline map through the service's static accessor, so the search runs on that
        // service's map instance.
        DownLoadOfflineMapService.getOfflineMap(service).searchCity("漳州");
    }
}
