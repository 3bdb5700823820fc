/*
 * Application class that holds a global logging flag and two static helpers. getInstance casts the
 * application context to this class, and thereIsConnection reports whether an active network
 * exists and is both connected and available.
 */
package com.seltatix.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Horoscopos extends Application{

	public static boolean SHOW_LOGS = false;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public static Horoscopos getInstance(Context ctx) {
		return (Horoscopos) ctx.getApplicationContext();
	}

	public static boolean thereIsConnection(Context context)
	{
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		// With no active network the lookup returns null, which counts as offline.
		if (i == null || !i.isConnected() || !i.isAvailable())
			return false;
		return true;
	}
}
