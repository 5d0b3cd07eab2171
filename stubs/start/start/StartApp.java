// The start (README): the stand-in servers, then MyApplication and the launcher screen as the manifest declares them, in Robolectric.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.DispatchServer;
import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		new DispatchServer(7002, "stubs/server/data").start();
		new HttpStandIn(8100, "stubs/server/data").start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity logo = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		show("1-" + logo.getClass().getSimpleName(), logo.getWindow().getDecorView());
		Dialog prompt = ShadowDialog.getLatestDialog();
		show("2-server-address", prompt.getWindow().getDecorView());
		((EditText) prompt.findViewById(R.id.edittext_address)).setText("127.0.0.1");
		prompt.findViewById(R.id.btn_ok).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
		Intent next = shadowOf(logo).getNextStartedActivity();
		Activity map = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Real sleeps give the socket threads time to answer, and idling the main looper runs what
		// they post.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		show("3-" + map.getClass().getSimpleName(), map.getWindow().getDecorView());
	}

	private static void show(String name, View root) throws Exception {
		System.out.println("== " + name);
		texts(root);
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   -> " + file);
	}

	private static void texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i));
	}
}
