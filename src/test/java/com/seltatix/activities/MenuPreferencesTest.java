/*
 * Tests the side menu, the Preferences screen, the language chooser, the daily reminder alarm with
 * its update service, and the boot receiver. Every test runs against the stub server started
 * before and stopped after it. alarm() peeks at the next alarm on the shadow AlarmManager, and
 * assertAlarmTomorrowAt checks that it fires tomorrow at the given time and repeats daily. The
 * language tests pause the open activities, choose in Languages, then resume them so their texts
 * are re-read in the new locale.
 */
package com.seltatix.activities;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jaldetix.hd.R;
import com.seltatix.TestServer;
import com.seltatix.receiver.MyStartServiceReceiver;
import com.seltatix.service.UpdateContentService;
import com.seltatix.utils.HandleSharePref;
import com.seltatix.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import server.StubServer;

import static com.seltatix.activities.HoroscopeTest.click;
import static com.seltatix.activities.HoroscopeTest.day;
import static com.seltatix.activities.HoroscopeTest.decan;
import static com.seltatix.activities.HoroscopeTest.html;
import static com.seltatix.activities.HoroscopeTest.key;
import static com.seltatix.activities.HoroscopeTest.query;
import static com.seltatix.activities.HoroscopeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuPreferencesTest {

	HttpServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Returns null when nothing is scheduled; tests use this to confirm that cancelling worked.
	 */
	ScheduledAlarm alarm() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	/**
	 * Only the day of year, hour and minute are compared. The interval 24 × 60 × 60 × 1000 =
	 * 86,400,000 ms is one day.
	 */
	void assertAlarmTomorrowAt(int hour, int minute) {
		ScheduledAlarm alarm = alarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		assertEquals(24 * 60 * 60 * 1000, alarm.interval);
	}

	@Test
	public void menuTogglesAndOpensItsEntries() {
		// The menu toggles on each click, and the shadow layer is visible only while the menu is
		// open.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.imageViewMenu);
		assertFalse(main.menu.isHidden());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_shadow).getVisibility());
		click(main, R.id.imageViewMenu);
		assertTrue(main.menu.isHidden());
		assertEquals(View.GONE, main.findViewById(R.id.layout_shadow).getVisibility());

		click(main, R.id.preferences);
		assertEquals(Preferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.more_apps);
		assertEquals(MoreApps.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.share);
		// Share goes through a chooser, whose EXTRA_INTENT carries the actual send intent.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Install Daily Horoscope https://play.google.com/store/apps/details?id=com.jaldetix.hd",
				send.getStringExtra(Intent.EXTRA_TEXT));
		click(main, R.id.rate);
		assertEquals("market://details?id=com.jaldetix.hd", shadowOf(main).getNextStartedActivity().getDataString());

		// Options menu item 1 also opens Preferences.
		shadowOf(main).clickMenuItem(1);
		assertEquals(Preferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void preferencesSwitchTheReminderAndSetItsTime() {
		// The reminder starts on at 12:00. The first click turns it off, showing "Off" and saving
		// false. The second turns it back on and schedules tomorrow at 12:00. The third cancels
		// it, so no alarm is left.
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		assertEquals("12:00", text(prefs, R.id.textViewTime));
		click(prefs, R.id.checkBox1);
		assertEquals("Off", text(prefs, R.id.textViewTime));
		assertFalse(HandleSharePref.getDailyUpdates(prefs));
		click(prefs, R.id.checkBox1);
		assertEquals("12:00", text(prefs, R.id.textViewTime));
		assertAlarmTomorrowAt(12, 0);
		click(prefs, R.id.checkBox1);
		assertNull(alarm());

		// The time dialog is driven directly: updateTime(7, 5) then the positive button. The label
		// is zero-padded to "07:05", the checkbox turns back on, the hour is saved and the alarm
		// moves.
		click(prefs, R.id.layoutRememberMe);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(7, 5);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("07:05", text(prefs, R.id.textViewTime));
		assertTrue(((CheckBox) prefs.findViewById(R.id.checkBox1)).isChecked());
		assertEquals(7, HandleSharePref.getHour(prefs));
		assertAlarmTomorrowAt(7, 5);

		click(prefs, R.id.layoutLanguage);
		assertEquals(Languages.class.getName(), shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Checks both rows in order, clicks position 0 (English) or 1 (Español), and expects Languages
	 * to finish itself.
	 */
	void chooseLanguage(int position) {
		Languages languages = Robolectric.buildActivity(Languages.class).setup().get();
		ListView list = (ListView) languages.findViewById(R.id.listView1);
		assertEquals("English", list.getAdapter().getItem(0));
		assertEquals("Español", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(position);
		assertTrue(languages.isFinishing());
	}

	@Test
	public void languageChoiceReappliesTextsAndReloadsTheDay() {
		// Main is left showing a sign and Preferences is created over it. Both are paused, and
		// Main is also stopped, as if Languages had been opened on top of them.
		ActivityController<Main> mainController = Robolectric.buildActivity(Main.class).setup();
		Main main = mainController.get();
		click(main, R.id.imageViewTauro);
		ActivityController<Preferences> prefsController = Robolectric.buildActivity(Preferences.class).setup();
		mainController.pause().stop();
		prefsController.pause();

		chooseLanguage(1);
		assertEquals("es", HandleSharePref.getLanguageCode(app));
		assertEquals("Español", HandleSharePref.getLanguageName(app));
		// Resuming Preferences must pick up the Spanish resources for every label, including the
		// chosen language's name.
		Preferences prefs = prefsController.resume().get();
		assertEquals("Recordarme", text(prefs, R.id.textViewRememberMe));
		assertEquals("Idioma", text(prefs, R.id.textViewlanguage));
		assertEquals("Español", text(prefs, R.id.textViewlanguageEnglish));
		assertEquals("Preferencias", text(prefs, R.id.textViewBack));

		// Restarting Main must re-apply its texts and reload the open day in Spanish, so the last
		// request carries lang=es and the sign is index 1.
		mainController.restart().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("Preferencias", text(main, R.id.textViewPref));
		assertEquals("Atrás", text(main, R.id.textViewBack));
		assertEquals("Tauro", text(main, R.id.textViewSign));
		assertEquals("Hoy", text(main, R.id.textViewToday));
		assertTrue(html(main).contains("Primer decanato"));
		List<String> requests = StubServer.requests;
		assertTrue(requests.get(requests.size() - 1).startsWith("/getdailynew?lang=es&"));
		assertTrue(html(main).contains(decan("es", 1, 0, day(0)).split("\\|")[1]));

		// Switching to English and back to Spanish, then pressing back from the detail, must show
		// the grid in Spanish.
		mainController.pause().stop();
		chooseLanguage(0);
		mainController.restart().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(html(main).contains(decan("en", 1, 0, day(0)).split("\\|")[1]));
		chooseLanguage(1);
		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertEquals("Horóscopo Diario", text(main, R.id.textView1));
		assertEquals("Tauro", text(main, R.id.textViewSign1));
	}

	@Test
	public void dailyAlarmStartsTheUpdateThatNotifies() throws Exception {
		// Spanish is saved before the alarm fires, so the service must request Spanish content.
		HandleSharePref.saveLanguageCode(app, "es");
		Utils.startAlarm(app);
		// Sending the alarm's PendingIntent runs the receiver, which starts UpdateContentService.
		// The test then builds that service itself from the captured intent.
		alarm().operation.send();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateContentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(UpdateContentService.class, started).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();

		// The service makes exactly one request for today, marks today as cached, and posts one
		// notification whose tap opens Splash.
		Calendar today = day(0);
		assertEquals(1, StubServer.requests.size());
		assertTrue(StubServer.requests.get(0).contains("lang=es&" + query(today)));
		assertTrue(HandleSharePref.getHoroscopeDate(app, key(today)));
		List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		assertEquals(app.getString(R.string.notify_new_content_title), shadowOf(notification).getContentTitle());
		assertEquals(app.getString(R.string.notify_new_content_text), shadowOf(notification).getContentText());
		assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// The receiver gets one intent without the "service" extra and one with it set to 1, and
		// neither starts a service.
		new MyStartServiceReceiver().onReceive(app, new Intent());
		new MyStartServiceReceiver().onReceive(app, new Intent().putExtra("service", 1));
		assertNull(shadowOf(app).getNextStartedService());

		// Each time, the alarm is cancelled and then a full Main lifecycle is run. After the first
		// run the default 12:00 alarm must be scheduled again; after the second none may be.
		Utils.cancelAlarm(app);
		Robolectric.buildActivity(Main.class).setup().destroy();
		assertAlarmTomorrowAt(12, 0);
		Utils.cancelAlarm(app);
		Robolectric.buildActivity(Main.class).setup().destroy();
		assertNull(alarm());
	}

	@Test
	public void bootSetsTheAlarm() {
		// A boot broadcast alone must schedule the default reminder for tomorrow at 12:00.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertAlarmTomorrowAt(12, 0);
	}
}
