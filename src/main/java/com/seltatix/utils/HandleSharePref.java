/*
 * Static helpers that read and write the app's default SharedPreferences. Each save opens an
 * editor, writes one or two keys and commits synchronously. Each getter supplies a default for
 * missing keys. The horoscope and per-app flags append the current language code to their keys.
 * After saveLanguageCode changes that code, those getters look up different entries. Horoscope
 * storage splits into a flag keyed by the full date and a text keyed by day and month, and both
 * are written together in saveHoroscopeDataAndDate.
 */
package com.seltatix.utils;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.seltatix.constants.SHARED_PREF_IDS;

import java.util.Locale;

public class HandleSharePref {

	public final static String tag = "HandleSharePref";

	public static void saveFirstTimeLaunched(Context ctx, boolean value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putBoolean(SHARED_PREF_IDS.FIRST_TIME_LAUNCHED, value);
		// commit writes to disk on the calling thread before returning.
		editor.commit();
	}
	
	public static void saveShareInfo(Context ctx) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		// This key is only ever set to true here; getShareInfo reads false until then.
		editor.putBoolean("shareInfo", true);
		editor.commit();
	}

	public static void saveCategorySelected(Context ctx, int pos) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		// Read back by getCategorySelected, which returns 0 when nothing is saved.
		editor.putInt("pos", pos);
		editor.commit();
	}

	public static void saveAlarmRegistered(Context ctx, boolean value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putBoolean(SHARED_PREF_IDS.ALARM_REGISTERED, value);
		editor.commit();
	}

	public static void saveGetDailyUpdates(Context ctx, boolean value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putBoolean(SHARED_PREF_IDS.DAILY_UPDATES, value);
		editor.commit();
	}

	public static void saveDateLastUpdate(Context ctx, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString(SHARED_PREF_IDS.DATE_LAST_UPDATE, value);
		editor.commit();
	}

	public static void saveJson(Context ctx, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString("json", value);
		editor.commit();
	}
	
	public static void saveLanguageCode(Context ctx, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString("languageCode", value);
		editor.commit();
	}
	
	public static void saveLanguageName(Context ctx, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString("languageName", value);
		editor.commit();
	}
	
	public static String getLanguageCode(Context ctx) {
		// With nothing saved, this returns the device locale's language code, such as "es".
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("languageCode", Locale.getDefault().getLanguage());
	}
	
	public static String getLanguageName(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("languageName", Locale.getDefault().getDisplayLanguage());
	}

	/**
	 * Expects day_month_year and throws if there are fewer than two parts. The text is keyed by
	 * day, month and language, so a later save for the same day and month overwrites it regardless
	 * of year. The flag key is the full date with the language code appended.
	 */
	public static void saveHoroscopeDataAndDate(Context ctx, String value, String date) {
		// Splitting "d_m_y" on underscores gives the day, month and year parts used in the two
		// keys below.
		String[] ar = date.split("_");
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		// The key has no separator between the month and the language code. For day "1", month
		// "12" and code "en", it becomes "1_12en".
		editor.putString(ar[0] + "_" + ar[1] + getLanguageCode(ctx), value);
		// This is the flag getHoroscopeDate checks, so it becomes true only after text has been
		// stored for this full date and language.
		editor.putBoolean(date + getLanguageCode(ctx), true);
		editor.commit();
	}
	
	public static void saveAppDescription(Context ctx, String app, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		// Unlike saveApp, the description, name and image keys carry no language code.
		editor.putString(app + "_desc", value);
		editor.commit();
	}
	
	public static void saveAppName(Context ctx, String app, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString(app + "_name", value);
		editor.commit();
	}
	
	public static String getAppDesription(Context ctx, String app) {
		// Returns an empty string when no description is saved for that app.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(app + "_desc", "");
	}
	
	public static String getAppName(Context ctx, String app) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(app + "_name", "");
	}

	public static void saveAppImageLink(Context ctx, String app, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString(app + "_img", value);
		editor.commit();
	}
	
	public static String getAppImageLink(Context ctx, String app) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(app + "_img", "");
	}

	public static String getJson(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("json", "");
	}

	public static void saveApp(Context ctx, String app) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		// The flag is kept separately per app and language; getApp reads the same key and defaults
		// to false.
		editor.putBoolean(app + getLanguageCode(ctx), true); 
		editor.commit();
	}

	public static boolean getApp(Context ctx, String app) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(app + getLanguageCode(ctx), false);
	}

	public static boolean getHoroscopeDate(Context ctx, String date) {
		// Returns false unless saveHoroscopeDataAndDate has run for this exact date string under
		// the current language code.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(date + getLanguageCode(ctx), false);
	}

	public static String getHoroscopeData(Context ctx, String date) {
		// A date with fewer than two underscore-separated parts makes ar[1] throw
		// ArrayIndexOutOfBoundsException.
		String[] ar = date.split("_");
		// Returns an empty string when nothing is stored for that day, month and language.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(ar[0] + "_" + ar[1] + getLanguageCode(ctx), "");
	}

	public static void saveHoroscopeDate(Context ctx, String date, boolean value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		// Writes under the given string exactly, with no language code appended.
		editor.putBoolean(date, value);
		editor.commit();
	}


	public static boolean getFirstTimeLaunched(Context ctx) {
		// Defaults to true, so a fresh install reads true until saveFirstTimeLaunched(false) is
		// called.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(SHARED_PREF_IDS.FIRST_TIME_LAUNCHED, true);
	}
	
	public static boolean getShareInfo(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("shareInfo", false);
	}

	public static void saveHour(Context ctx, int hour) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putInt("hour", hour);
		editor.commit();
	}

	public static void saveMinute(Context ctx, int minute) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putInt("minute", minute);
		editor.commit();
	}

	public static int getHour(Context ctx) {
		// Together with getMinute's default of 0, an unsaved time reads as 12:00.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("hour", 12);
	}

	public static int getMinute(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("minute", 0);
	}

	public static int getCategorySelected(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("pos", 0);
	}

	public static boolean getAlarmRegistered(Context ctx) {
		// Reads false until saveAlarmRegistered stores true.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(SHARED_PREF_IDS.ALARM_REGISTERED, false);
	}

	public static boolean getDailyUpdates(Context ctx) {
		// Defaults to true, so daily updates count as on unless turned off.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(SHARED_PREF_IDS.DAILY_UPDATES, true);
	}

	public static String getDateLastUpdate(Context ctx) {
		// Returns an empty string when no update date has been saved.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(SHARED_PREF_IDS.DATE_LAST_UPDATE, "");
	}

}
