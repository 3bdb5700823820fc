package com.seltatix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.seltatix.utils.Utils;

/**
 * Receiver class that schedules the alarm when it receives a broadcast.
 *
 */
public class MyScheduleReceiver extends BroadcastReceiver {
	/**
	 * Every broadcast re-registers the alarm through Utils.startAlarm, and the intent content is
	 * ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("MyScheduleReceiver", "onReceive");
		
		// Schedule the next alarm. 
		Utils.startAlarm(context);
	}
}
