/*
 * Settings screen for the daily reminder time and the language, with a banner ad. The checkbox
 * turns daily updates on or off, saving the flag and starting or cancelling the alarm; picking a
 * time in the TimePickerDialog saves hour and minute, restarts the alarm and turns updates on. The
 * shown time is read back from shared preferences and zero-padded as HH:MM. onResume relabels the
 * texts when the saved language differs from the one seen at creation, which covers returning from
 * Languages.
 */
package com.seltatix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltatix.utils.HandleSharePref;
import com.seltatix.utils.Utils;
import com.jaldetix.hd.R;

import java.util.Calendar;

public class Preferences extends Activity implements View.OnClickListener {

	TextView textViewTime;
	/**
	 * Starting values for the time picker, set to the current time before the dialog is requested
	 * and then replaced by the chosen time.
	 */
	int hour, minute;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	final int TIME_DIALOG_ID = 0;
	CheckBox checkBox;

	String languageOnCreate = "";

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences);

		languageOnCreate = HandleSharePref.getLanguageCode(this);

		getWidgetsReference();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!languageOnCreate
				.equals(HandleSharePref.getLanguageCode(Preferences.this))) {
			setUpTexts();
		}

		mAdView.resume();
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	public void getWidgetsReference() {
		findViewById(R.id.layoutRememberMe).setOnClickListener(this);
		findViewById(R.id.layoutLanguage).setOnClickListener(this);
		findViewById(R.id.layoutBack).setOnClickListener(this);

		((TextView) findViewById(R.id.textViewlanguageEnglish))
				.setText(HandleSharePref.getLanguageName(this));

		textViewTime = (TextView) findViewById(R.id.textViewTime);
		checkBox = (CheckBox) findViewById(R.id.checkBox1);
		boolean checked = HandleSharePref.getDailyUpdates(this);
		checkBox.setChecked(checked);

		// With updates off the stored time is not shown; the label reads the off string instead.
		if (checked) {
			textViewTime.setText(new StringBuilder().append(
					pad(HandleSharePref.getHour(this))).append(":")
					.append(pad(HandleSharePref.getMinute(this))));
		} else {
			textViewTime.setText(R.string.off);
		}

		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A checkbox toggles before its click listener runs, so isChecked here is the new
				// state.
				if (!((CheckBox) v).isChecked()) {
					HandleSharePref.saveGetDailyUpdates(Preferences.this, false);
					textViewTime.setText(R.string.off);
					Utils.cancelAlarm(Preferences.this);
				} else {
					HandleSharePref.saveGetDailyUpdates(Preferences.this, true);
					textViewTime.setText(new StringBuilder()
							.append(pad(HandleSharePref.getHour(Preferences.this)))
							.append(":")
							.append(pad(HandleSharePref
									.getMinute(Preferences.this))));
					// Records the alarm as registered so Main.onDestroy does not start it again.
					Utils.startAlarm(Preferences.this);
					HandleSharePref.saveAlarmRegistered(Preferences.this, true);
				}
			}

		});

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutBack:
			finish();
			break;
		case R.id.layoutRememberMe:
			// The picker opens at the current time, not at the saved reminder time.
			final Calendar c = Calendar.getInstance();
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			showDialog(TIME_DIALOG_ID);
			break;
		case R.id.layoutLanguage:
			Intent intent = new Intent(this, Languages.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case TIME_DIALOG_ID:
			// The false argument puts the picker in 12-hour mode.
			dialog = new TimePickerDialog(this, timePickerListener, hour,
					minute, false);
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Any existing alarm is cancelled before a new one starts, and daily updates are forced on
	 * even if the checkbox was off.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {

			hour = hourOfDay;
			minute = minuteOfHour;

			HandleSharePref.saveHour(Preferences.this, hour);
			HandleSharePref.saveMinute(Preferences.this, minute);
			Utils.cancelAlarm(Preferences.this);
			Utils.startAlarm(Preferences.this);
			HandleSharePref.saveAlarmRegistered(Preferences.this, true);
			HandleSharePref.saveGetDailyUpdates(Preferences.this, true);

			// setChecked does not run the checkbox's click listener, so the alarm work above is
			// not repeated.
			checkBox.setChecked(true);

			textViewTime.setText(new StringBuilder().append(pad(hour))
					.append(":").append(pad(minute)));

		}
	};

	/**
	 * Zero-pads to two digits for HH:MM: 7 gives "07", while 10 and above are returned unchanged.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	public void setUpTexts() {
		// Storing the new code first stops onResume from refreshing again; the labels are then
		// reapplied from string resources and the saved language name.
		languageOnCreate = HandleSharePref.getLanguageCode(Preferences.this);
		// list of texts

		((TextView) findViewById(R.id.textViewRememberMe))
				.setText(R.string.remind_me);
		((TextView) findViewById(R.id.textViewlanguage))
				.setText(R.string.select_language);
		((TextView) findViewById(R.id.textViewlanguageEnglish))
				.setText(HandleSharePref.getLanguageName(Preferences.this));
		((TextView) findViewById(R.id.textViewBack))
				.setText(R.string.preferences);
	}

}
