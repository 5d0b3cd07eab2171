/*
 * Base AsyncTask whose subclasses supply onResult. After the background work, onResult runs first,
 * and a net_err toast follows only when showError and failed are both true.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.dsadddde.wenzhou.R;

public abstract class NetErrorTask extends AsyncTask<Object, Object, Object> {
	protected boolean showError = true;
	protected boolean failed = false;
	protected Context context;
	public NetErrorTask(Context context) {
		this.context = context;
	}

	protected abstract void onResult(Object object);

	@Override
	protected void onPostExecute(Object result) {
		onResult(result);
		if (showError && failed) {
			ToastUtil.showToast(context, R.string.net_err);
		}
	}
}
