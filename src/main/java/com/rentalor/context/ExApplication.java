package com.rentalor.context;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Base application: keeps the application context for the framework's static helpers.
 */
public class ExApplication extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}

	public static Resources getExResources() {
		return sContext.getResources();
	}
}
