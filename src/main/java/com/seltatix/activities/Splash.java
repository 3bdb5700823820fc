package com.seltatix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltatix.utils.HandleSharePref;

/**
 * Launcher: applies the saved language, opens Main and closes itself.
 */
public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Languages.applyLanguage(this, HandleSharePref.getLanguageCode(this));
		startActivity(new Intent(this, Main.class));
		finish();
	}
}
