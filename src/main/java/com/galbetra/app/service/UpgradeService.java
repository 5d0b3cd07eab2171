/*
 * Downloads a new APK in a background IntentService, showing progress in one notification and
 * reporting each stage to UpgradeHandler through numbered messages. onHandleIntent reads the URL
 * from the intent_updata extra and posts the first notification. It then picks a full download or
 * a resume from the byte offset saved under the download preference. Both paths save the offset
 * after every write so a later run can continue, and both skip the transfer when a file of the
 * expected size already exists. The static methods replace that notification with progress or an
 * install prompt.
 */
package com.galbetra.app.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.Logger;
import unnamed.PrefsHelper;
import unnamed.StoragePaths;
import unnamed.UpgradeHandler;

/**
 * 下载服务相关类，用于自动更新
 */
public class UpgradeService extends IntentService implements StoragePaths {
	
	private String downloadUrl = "";//新版本下载地址
	private String apkName = "";
	/**
	 * Bytes already on disk from an earlier run; 0 or less, including the -1 written by
	 * resetProgress, means start from scratch.
	 */
	private int downloadOffset;// 下载点偏移量
	/**
	 * Worker code reports through messages. What 1 carries progress, with arg1 as done and arg2 as
	 * total. What 2 is sent when the file is complete, 3 and 5 when a step fails, and 6 when the
	 * first reply is not 200.
	 */
	public Handler handler= new UpgradeHandler(this);	//处理下载进度与结果消息
	private NotificationManager notificationManager;//通知管理
	private Notification notification;
	
	public UpgradeService() {
		super("doudou_upgrade");
	}
	
	public UpgradeService(String name) {
		super(name);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		notification = null;
		notificationManager = null;
	}
	
	/**
	 * 停止升级下载线程
	 */
	public final void stopUpgrade() {
		notificationManager.cancelAll();
		stopSelf();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	/**
	 * 启动下载线程读取数据
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			downloadUrl = intent.getStringExtra("intent_updata");
			// The file name is the URL text after the last slash, e.g. a URL ending in /app-2.apk
			// gives app-2.apk, stored under appPath.
			apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
			Logger.log("new version apk name===" + apkName);
			if (downloadUrl == null || "".equals(downloadUrl)) {
				handler.sendEmptyMessage(5);
				return;
			}
			notification = new Notification(DrawableRes.ic_launcher, "正在升级", System.currentTimeMillis());
			
			RemoteViews views = new RemoteViews(getPackageName(), LayoutRes.notify_upgrade);
			views.setTextViewText(IdRes.textprogress, "0%");
			views.setTextViewText(IdRes.download_complete, "");
			views.setProgressBar(IdRes.progressBar1, 100, 0, false);
			notification.contentView = views;
			
			Intent notifyIntent = new Intent(Intent.ACTION_MAIN);
			notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// These flags make a tap act like opening the app from its launcher icon, bringing the
			// existing task forward.
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = pendingIntent;
			// The launcher icon id doubles as the notification id, so every later notify with it
			// replaces this notification.
			notificationManager.notify(DrawableRes.ic_launcher, notification);
			
			downloadOffset = PrefsHelper.getInt(this, "download");
			if (downloadOffset <= 0) {
				startDownload();		//启动连接开始下载
			} else {
				resumeDownload();	//如果读到下载偏移量则开始继续下载
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}
	}
	
	/**
	 * 判断本地文件是否已下载完成，已完成则发送完成消息
	 * @param newsize 新版本文件大小
	 * @return 是否已下载完成
	 */
	private boolean isDownloadComplete(int newsize) {
		File finishFile = new File((appPath + apkName));
		// Size match is the only completion test; an unknown length of -1 never equals a file
		// length, so the download goes ahead.
		if (finishFile.exists() && newsize == finishFile.length()) {
			handler.sendEmptyMessage(2);
			return true;
		}
		return false;
	}
	
	/**
	 * 下载开始方法用于连接更新服务器
	 */
	private void startDownload() {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		int newsize = 0;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(downloadUrl);
			HttpResponse httpResponse = client.execute(httpGet);
			HttpEntity entity = httpResponse.getEntity();
			
			int offset = 0;
			
			newsize = (int) entity.getContentLength();
			// The total is saved before anything else so resumeDownload can reuse it without
			// another request.
			PrefsHelper.putInt(this, "NEWSIZE", newsize);

			if (isDownloadComplete(newsize)) {
				return;//下载结束了
			}
			
			if (entity != null) {
				inputStream = entity.getContent();
				if (httpResponse.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
					handler.sendEmptyMessage(6);//响应码不是200，退出下载
					return;
				}
			}
			
			File file = new File(appPath + apkName);
			File parentDir = file.getParentFile();
			try {
				if (!parentDir.exists()) {
					parentDir.mkdirs();// 初始化目录
					file.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(5);
				return;
			}
			// FileOutputStream without append truncates, so a fresh download always writes from
			// byte 0.
			fileOutputStream = new FileOutputStream(file);
			byte[] buffers = new byte[1024];
			int count = 0;
			
			while (true) {
				int len = inputStream.read(buffers);
				if (len == -1) {
					Message msg = handler.obtainMessage(2, newsize, newsize);
					handler.sendMessage(msg);
					break;
				}
				offset += len;
				// Progress goes out on reads 1, 101, 201 and so on; with 1024-byte reads that is
				// at most about every 100 KB.
				if (count++ % 100 == 0) {							// 100次更新一次进度条
					Message msg = handler.obtainMessage(1, offset, newsize);
					handler.sendMessage(msg);
				}
				fileOutputStream.write(buffers, 0, len);			// 写入本地
				// The offset is saved after each write, so a run interrupted at 300000 bytes
				// resumes from 300000 next time.
				PrefsHelper.putInt(this, "download", offset);		// 同时标记偏移位置
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);//下载失败
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);//下载失败
				}
			}
			
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);//下载失败
				}
			}
		}
	}
	
	/**
	 * 继续下载的方法
	 */
	private void resumeDownload() {
		URL url = null;
		HttpURLConnection urlConnection = null;
		BufferedInputStream inputStream = null;
		RandomAccessFile apkFile = null;
		int newsize = 0;
		try {
			url = new URL(downloadUrl);
			// Uses the total saved by startDownload; only when none is stored does it open a
			// separate connection just to read the length.
			newsize = PrefsHelper.getInt(this, "NEWSIZE");
			if (newsize <= 0) {
				HttpURLConnection sizeConnection = (HttpURLConnection) url.openConnection();
				newsize = sizeConnection.getContentLength();//URL大小
				sizeConnection.disconnect();
			}

			if (isDownloadComplete(newsize)) {
				return;//如果已下载完成则退出
			}
			
			urlConnection = (HttpURLConnection) url.openConnection();
			// Asks for the bytes from the saved offset onward, e.g. bytes=300000-; any reply other
			// than 200 keeps the offset.
			urlConnection.addRequestProperty("range", "bytes=" + downloadOffset + "-");
			urlConnection.addRequestProperty("user-agent", "netfox");
			int responseCode = urlConnection.getResponseCode();
			Logger.log("updata service responseCode===" + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				downloadOffset = 0;	// 服务端不支持断点续传，返回的是整个文件，从头写起
			}
			
			// Mode rw creates the file if needed and, unlike FileOutputStream, keeps the existing
			// bytes, so the seek can append after them.
			apkFile = new RandomAccessFile(appPath + apkName, "rw");
			apkFile.seek(downloadOffset);			// 跳过已下载部分
			inputStream = new BufferedInputStream(urlConnection.getInputStream());
			
			byte[] buffers = new byte[1024];
			int total = 0, count = 0, len = -1;
			while ((len = inputStream.read(buffers)) != -1) {
				total += len;// 继续下载通过偏移量设置
				// offset is the absolute file position: with downloadOffset 300000 and a first
				// read of 1024 bytes it is 301024, which is both reported and saved.
				int offset = downloadOffset + total;
				if (count++ % 100 == 0) {// 100次更新一次进度条，所以要在偏移量基础上更新
					Message msg = handler.obtainMessage(1, offset, newsize);
					handler.sendMessage(msg);
				}
				apkFile.write(buffers, 0, len);
				PrefsHelper.putInt(this, "download", offset);
			}
			// Reached only when the stream ends without an exception.
			Message m = handler.obtainMessage(2, newsize, newsize);
			handler.sendMessage(m);
			
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		} finally {
			if (apkFile != null) {
				try {
					apkFile.close();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);//下载失败
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);//下载失败
				}
			}
		}
	}
	
	/**
	 * 将指定的下载记录恢复为默认值-1
	 */
	public final void resetProgress(String key) {
		// Writing -1 under the download key makes the next onHandleIntent see no offset and start
		// a full download.
		PrefsHelper.putInt(this, key, -1);
	}

	/**
	 * Called once the file is complete: swaps the shared notification for a tap-to-install one
	 * pointing at the downloaded APK, and also opens the package installer right away.
	 */
	public static void showInstallNotification(UpgradeService service) {
		service.notification = new Notification(DrawableRes.ic_launcher, "下载完成", System.currentTimeMillis());
		RemoteViews views = new RemoteViews(service.getPackageName(), LayoutRes.notify_upgrade);
		views.setTextViewText(IdRes.textprogress, "漳州电召");
		views.setViewVisibility(IdRes.progressBar1, View.INVISIBLE);
		views.setTextViewText(IdRes.download_complete, "下载完成,点击安装.");
		views.setProgressBar(IdRes.progressBar1, 100, 100, false);
		service.notification.contentView = views;
		
		Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(appPath + service.apkName);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
		service.notification.contentIntent = pendingIntent;
		service.notificationManager.notify(DrawableRes.ic_launcher, service.notification);

		File apkfile = new File(appPath + service.apkName);
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		service.startActivity(i);
	}

	/**
	 * Reuses the current notification's views when there is one, otherwise builds a new one. The
	 * percentage is done*100/total in float, e.g. 512000 of 2048000 gives 25. The progress bar
	 * takes the raw byte counts as max and value.
	 */
	public static void updateProgressNotification(UpgradeService service, int done, int total) {
		RemoteViews views = null;
		if (service.notification == null) {
			service.notification = new Notification(DrawableRes.ic_launcher, "正在升级", System.currentTimeMillis());
			views = new RemoteViews(service.getPackageName(), LayoutRes.notify_upgrade);
			service.notification.contentView = views;
		} else {
			views = service.notification.contentView;
		}
		views.setTextViewText(IdRes.download_complete, "");
		views.setTextViewText(IdRes.textprogress, "漳州电召(" + (int) (done * 100.0F / total) + "%)");
		views.setProgressBar(IdRes.progressBar1, total, done, false);
		service.notificationManager.notify(DrawableRes.ic_launcher, service.notification);
	}
}
