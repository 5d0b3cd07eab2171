/*
 * Dialog button handler whose click only dismisses the dialog, unlike CitySearchListener, which
 * also starts a city search.
 */
package unnamed;

import android.content.DialogInterface;

import com.galbetra.doudoutaxi_passenger.service.DownLoadOfflineMapService;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    final DownLoadOfflineMapService service;

    public DismissClickListener(DownLoadOfflineMapService service) {
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
