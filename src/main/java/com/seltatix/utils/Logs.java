/*
 * Forwards debug messages and exception stack traces to the Android log only while
 * Horoscopos.SHOW_LOGS is true.
 */
package com.seltatix.utils;

import android.util.Log;

import com.seltatix.application.Horoscopos;

public class Logs {

	public static void d(String tag, String data) {
		if (Horoscopos.SHOW_LOGS) {
			Log.d(tag, data);
		}
	}

	public static void d(String tag, Exception data) {
		if (Horoscopos.SHOW_LOGS) {
			Log.e(tag, Log.getStackTraceString(data));
		}

	}

}
