/*
 * Yes-button handler that closes the dialog and starts the offline download for a fixed city name.
 */
package unnamed;

import android.content.DialogInterface;

final class StartDownloadListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		OfflineMapManager.startDownload("漳州");
	}
}
