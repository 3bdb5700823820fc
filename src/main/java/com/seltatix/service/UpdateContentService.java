package com.seltatix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.seltatix.activities.Splash;
import com.seltatix.utils.HandleSharePref;
import com.seltatix.utils.HttpHelper;
import com.seltatix.utils.Logs;
import com.jaldetix.hd.R;

import java.util.Calendar;

/**
 * Service class for loading the daily horoscope in the background and notifying the user. 
 *
 */
public class UpdateContentService extends Service {

	final String tag = "UpdateContentService";
	private final IBinder mBinder = new MyBinder();
	/**
	 * This is written on the background thread and read in onPostExecute. It holds day_month_year
	 * without zero padding.
	 */
	String date = "";

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		Logs.d(tag, "onStartCommand");

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				Calendar c = Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH is zero-based, so adding 1 gives the range 1 to 12.
				int month = c.get(Calendar.MONTH) + 1;
				int year = c.get(Calendar.YEAR);

				String dataToRead = day + "_" + month + "_" + year;
				date = dataToRead;
				String jsonData = "";
				// Stored data is used only if it is flagged for this full date and the current
				// stored language, which the request uses too.
				if (HandleSharePref.getHoroscopeDate(getApplicationContext(), dataToRead)) {
					jsonData = HandleSharePref.getHoroscopeData(getApplicationContext(), dataToRead);
				} else {
					String link = "http://www.daily-feed.example/getdailynew?lang=%s&day=%s&month=%s&year=%s&android=1";
					link = String.format(link, HandleSharePref.getLanguageCode(getApplicationContext()), day, month, year);
					jsonData = HttpHelper.loadString(UpdateContentService.this, link);
				}
				return jsonData;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// A null result saves nothing and posts nothing. Cached data is non-null, so it is
				// saved again and notified again.
				if (result != null) {
					HandleSharePref.saveHoroscopeDataAndDate(getApplicationContext(), result, date);
					showNotification();
				}
				stopSelf(startId);

			}
		}.execute();

		// If the process is killed, the system does not restart this service; the next alarm
		// broadcast starts it again.
		return Service.START_NOT_STICKY;
	}

	public void showNotification() {

		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Ticker text shown on the notification
		String MyText = getResources().getString(R.string.app_name_free);

		Notification mNotification = new Notification(R.drawable.app_icon, MyText, System.currentTimeMillis());

		// Set notification title
		String MyNotificationTitle = getResources().getString(R.string.notify_new_content_title);

		// Set notification text
		String MyNotificationText = getResources().getString(R.string.notify_new_content_text);

		// What activity will be open when Notification is pushed
		Intent myIntent = new Intent(this, Splash.class);
		// If Splash is already in the task, activities above it are finished instead of stacking a
		// new copy.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent StartIntent = PendingIntent.getActivity(getApplicationContext(), 0, myIntent, 0);

		// All Set, Shoot Notification

		mNotification.setLatestEventInfo(getApplicationContext(), MyNotificationTitle, MyNotificationText, StartIntent);

		// AutoCancel: When Notification is pushed it will delete
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Pass the Notification to the NotificationManager:
		final int NOTIFICATION_ID = 1;
		// The fixed id 1 makes each notification replace the previous one rather than adding
		// another.
		notificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * Local binder for the Service
	 *
	 */
	public class MyBinder extends Binder {
		/**
		 * Package-private, so only classes in this package can reach the service through the
		 * binder.
		 */
		UpdateContentService getService() {
			return UpdateContentService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

}
