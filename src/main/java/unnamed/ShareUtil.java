/*
 * Entry points for sharing and for two in-app screens. Plain text goes through the system chooser
 * under the given title. The about and web screens start by explicit intents, with the URL and
 * title carried as the intent_url and intent_title extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.galbetra.app.activity.MoreAboutActivity;
import com.galbetra.app.activity.MoreWebActivity;

public final class ShareUtil implements StoragePaths
{

	public static void shareText(Context  context, String title, String text)
	{

		Intent textIntent = new Intent(Intent.ACTION_SEND);
		textIntent.setType("text/plain");
		textIntent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(textIntent, title));
	}

	/**
	 *  启动关于页面
	 */
	public static void openAbout(Context context)
	{
		context.startActivity(new Intent(context, MoreAboutActivity.class));
	}

	/**
	 * 启动内置网页页面
	 */
	public static void openWeb(Context context, String url, String title)
	{
		Intent intent = new Intent(context, MoreWebActivity.class);
		intent.putExtra("intent_url", url);
		intent.putExtra("intent_title", title);
		context.startActivity(intent);
	}
}
