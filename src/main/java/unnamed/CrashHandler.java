package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.galbetra.androidapi.GalbetraBaseActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * Catches uncaught exceptions for the whole process. It records the stack trace and the Build
 * fields, writes them to a daily log file in debug mode, hands the exception to the previous
 * handler, then finishes all tracked activities and kills the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private static CrashHandler instance;

	private CrashHandler() {
	}

	/**
	 * The check is not synchronized, so the first call should come from a single thread.
	 */
	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * Call once at startup. The previous default handler is kept, and the debug file branch runs
	 * only when one existed. A later call keeps the handler kept by the first, not this one.
	 */
	public final void init(Context ctx) {
		this.context = ctx;
		if (Thread.getDefaultUncaughtExceptionHandler() != this)
			this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null)
		{
			// crashLog is never cleared, so a second crash in the same process appends to the
			// first.
			crashLog += formatStackTrace(ex);
			collectDeviceInfo();
			Timer timer = new Timer();
			// Schedules a second exit() for 40 s (40*1000 ms) later, on the timer's own thread.
			timer.schedule(new CrashTimerTask(this), 40*1000);
			// 调试模式下把崩溃信息追加写入外部存储的日志文件
			if (Logger.debug && defaultHandler != null
					&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				// The log directory is the external storage root plus "/" plus the package name.
				String logDir = (StorageUtil.hasExternalStorage()
						? Environment.getExternalStorageDirectory().toString() : null)
						+ "/" + context.getPackageName();
				File dir = new File(logDir);
				if (!dir.exists())
				{
					dir.mkdirs();
					if (dir.exists())
						System.out.println("mk success!");
					else
						System.out.println("mk fail!");
				}
				String date = new SimpleDateFormat("yyyy_MM_dd").format(new Date(System.currentTimeMillis()));
				Logger.log("local full time = " + date);
				File logFile = new File(logDir + "/" + date + ".log");
				String content = "\n****" + Build.BRAND + "****\n" + date + "-->[\n" + crashLog + "\n]";
				try {
					// Opened in append mode, so every crash on the same day goes into the same
					// file.
					FileWriter fileWriter = new FileWriter(logFile, true);
					fileWriter.write(content);
					fileWriter.flush();
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Logger.log(crashLog);
		}
		// Reached whether or not ex is null. The previous handler (the system's reports the crash
		// and ends the process) gets the exception first; exit() ends the process if it returns.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
		exit();
	}

	/** 崩溃时log信息 */
	private String crashLog = "";
	private String errorType = "";

	/**
	 * Appends each declared Build field as [name:value]. A field that cannot be read is logged and
	 * skipped.
	 */
	private void collectDeviceInfo() {
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashLog += "[" + field.getName() + ":" + field.get(null) + "]";
				if (Logger.debug)
				{
					Log.d("CrashHandler", field.getName() + " : " + field.get(null));
				}
			} catch (Exception e) {
				Log.e("CrashHandler", "Error while collect crash info", e);
			}
		}
	}

	/**
	 * printStackTrace already prints the cause chain, so each cause's trace appears again after
	 * it.
	 */
	private String formatStackTrace(Throwable ex)
	{
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);

		Throwable cause = ex.getCause();

		while (cause != null)
		{
			cause.printStackTrace(printWriter);
			errorType = cause.toString();
			cause = cause.getCause();
			Logger.log("FIND_ERROR_COUSE cause = " + errorType+"\\\\\\\\\\end--cause");
		}
		String result = writer.toString();
		printWriter.close();
		// errorType becomes the text before the first ':' of the whole trace, overwriting the
		// values set in the loop. For "java.lang.NullPointerException: x" it gives
		// "java.lang.NullPointerException".
		int i = 0;
		for (i = 0; i < result.length(); i++)
		{
			if (result.charAt(i) == ':')
			{
				Logger.log("i = " + i);
				break;
			}
		}
		// 没有找到冒号时取空串
		if (i >= result.length())
			i = 0;
		errorType = result.substring(0, i);
		return result;
	}

	/**
	 * Synchronized because both the crash thread and the timer thread call it.
	 */
	final synchronized void exit() {
		ToastUtil.cancelToast();
		for (int i = 0; i < GalbetraBaseActivity.activities.size(); i++)
		{
			GalbetraBaseActivity.activities.get(i).finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
