/*
 * Application base that installs the crash handler once, when the application object is created.
 */
package com.galbetra.androidapi;

import android.app.Application;

import unnamed.CrashHandler;

public abstract class GalbetraBaseApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(this);
	}
	
}
