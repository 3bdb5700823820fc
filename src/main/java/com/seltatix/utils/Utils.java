/*
 * Helpers for the daily notification alarm, fragment back navigation, opening store or web links
 * and sharing text. Both alarm methods build a broadcast PendingIntent for MyStartServiceReceiver
 * with request code 0, which lets cancelAlarm reach the alarm that startAlarm set.
 * removeFragmentFromStack works with the stack that UpdateUI pushes to and shows whatever is left
 * on top.
 */
package com.seltatix.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.seltatix.constants.SERVICES_IDS;
import com.seltatix.constants.URLS;
import com.seltatix.receiver.MyStartServiceReceiver;
import com.jaldetix.hd.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Stack;

public class Utils {

	final static String tag = "Utils";

	public static void cancelAlarm(Context ctx) {
		try {
			AlarmManager am = (AlarmManager) ctx
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(ctx, MyStartServiceReceiver.class);
			// Intent extras are not part of PendingIntent matching, so this matches the intent
			// startAlarm registers even without the service extra.
			PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(pi);
			Logs.d(tag, "CANCELED ALARM");
		} catch (Exception e) {
			// Any failure here is only printed, and the caller is not told whether the cancel
			// happened.
			e.printStackTrace();
		}

	}

	public static void startAlarm(Context ctx) {
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(ctx, MyStartServiceReceiver.class);
		i.putExtra("service", SERVICES_IDS.NEW_CONTENT);
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT);

		Calendar cur_cal = new GregorianCalendar();
		cur_cal.setTimeInMillis(System.currentTimeMillis());// set the current
															// time and date for
															// this calendar

		Calendar cal = new GregorianCalendar();
		// Year, day of year, date and month are copied from now, so the built time is today at the
		// chosen hour and minute, with the current seconds and milliseconds.
		cal.set(Calendar.YEAR, cur_cal.get(Calendar.YEAR));
		cal.set(Calendar.DAY_OF_YEAR, cur_cal.get(Calendar.DAY_OF_YEAR));
		// set the time chosen by the user
		cal.set(Calendar.HOUR_OF_DAY, HandleSharePref.getHour(ctx));
		cal.set(Calendar.MINUTE, HandleSharePref.getMinute(ctx));
		cal.set(Calendar.SECOND, cur_cal.get(Calendar.SECOND));// current
																// seconds
		cal.set(Calendar.MILLISECOND, cur_cal.get(Calendar.MILLISECOND));// current
																			// milliseconds
		cal.set(Calendar.DATE, cur_cal.get(Calendar.DATE));// set the
															// current date
		cal.set(Calendar.DATE, cur_cal.get(Calendar.DATE));// set the
															// current date
		cal.set(Calendar.MONTH, cur_cal.get(Calendar.MONTH));// set the
																// current
																// month
		cal.add(Calendar.DAY_OF_MONTH, 1);
		// repeat once a day
		long REPEAT_TIME = 1000 * 60 * 60 * 24;
		// The day is moved forward by one before this call, so the first trigger is always
		// tomorrow at the chosen time, even when today's time is still ahead. For example, at
		// 08:00 on the 10th with 20:30 chosen, the alarm first fires at 20:30 on the 11th and then
		// every 86,400,000 ms. RTC_WAKEUP wakes the device if it is asleep.
		am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				REPEAT_TIME, pi);
	}

	/**
	 * Pops the current fragment and shows the new top in the content frame. It returns false when
	 * nothing is left to show, including when the stack was already empty and pop threw, which is
	 * caught and logged.
	 */
	public static boolean removeFragmentFromStack(Context ctx,
			Stack<Fragment> mFragmentStack) {
		try {
			mFragmentStack.pop();
			if (mFragmentStack.size() > 0) {
				FragmentTransaction ft = ((FragmentActivity) ctx)
						.getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.content_frame, mFragmentStack.peek());
				ft.commit();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Logs.d(tag, e);
			return false;
		}
	}

	public static void launchGooglePlay(Context ctx, String id,
			boolean googleAccount) {

		// When true, a developer page for the id is opened; otherwise an app details page. Each
		// branch tries the market: scheme first and falls back to the web store URL when no
		// activity handles it.
		if (googleAccount) {
			try {
				ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://developer?id=" + id)));
			} catch (ActivityNotFoundException anfe) {
				ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/developer?id="
								+ id)));
			}
		} else {
			try {

				ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + id)));
			} catch (ActivityNotFoundException anfe) {
				ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ id)));

			}
		}

	}

	public static void openBrowser(Context ctx, String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			ctx.startActivity(i);
		} catch (Exception e) {
			// A failure such as no activity for the URL is only logged.
			Logs.d(tag, e);
		}

	}

	public static void shareTextUrl(Context ctx) {
		ApplicationInfo applicationInfo = ctx.getApplicationContext()
				.getApplicationInfo();

		// The body joins the install string, the app name and the store link built from this
		// package name, separated by spaces.
		String shareBody = ctx.getResources().getString(R.string.install)
				+ " "
				+ ctx.getResources().getString(R.string.app_name_free)
				+ " "
				+ String.format(URLS.GOOGLE_PLAY_LINK,
						applicationInfo.packageName);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shared-to activity is cleared from this task when the task is reset, so relaunching
		// the app shows the app and not the share target.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT,
				ctx.getResources().getString(R.string.app_name_free));
		intent.putExtra(Intent.EXTRA_TEXT, shareBody);
		ctx.startActivity(Intent.createChooser(intent, ctx.getResources()
				.getString(R.string.share)));
	}

	/**
	 * Sends text supplied by the caller with the same subject and chooser title as shareTextUrl.
	 */
	public static void shareHoroscope(Context ctx, String data) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT,
				ctx.getResources().getString(R.string.app_name_free));
		intent.putExtra(Intent.EXTRA_TEXT, data);
		ctx.startActivity(Intent.createChooser(intent, ctx.getResources()
				.getString(R.string.share)));
	}

}
