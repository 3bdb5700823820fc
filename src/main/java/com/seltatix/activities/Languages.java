/*
 * Shows a fixed list of languages and waits for a tap. A tap saves the chosen code and display
 * name in preferences, applies that locale to the app's resources, and closes the screen. The
 * static applyLanguage is also what Splash calls at start, so the saved choice is applied again on
 * every launch.
 */
package com.seltatix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seltatix.model.Language;
import com.seltatix.utils.HandleSharePref;
import com.jaldetix.hd.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the languages; choosing one saves it, applies it to the app's resources and finishes.
 */
public class Languages extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Row positions index this list directly, so entries must stay in the same order as the names
	 * handed to the adapter. For example, position 1 maps to the entry with code "es".
	 */
	ArrayList<Language> languages = new ArrayList<Language>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_languages);

		addLanguage("English", "en");
		addLanguage("Español", "es");

		// Names are copied in list order, so adapter row n shows languages.get(n).
		ArrayList<String> names = new ArrayList<String>();
		for (Language language : languages)
			names.add(language.name);

		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	private void addLanguage(String name, String code) {
		Language language = new Language();
		language.name = name;
		language.code = code;
		languages.add(language);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches because the adapter rows were built from this list in the same
		// order.
		Language language = languages.get(position);
		HandleSharePref.saveLanguageCode(this, language.code);
		HandleSharePref.saveLanguageName(this, language.name);
		applyLanguage(this, language.code);
		finish();
	}

	public static void applyLanguage(Context context, String code) {
		// A bare language code gives a locale with no country, so resources load from
		// language-only folders.
		Locale locale = new Locale(code);
		Locale.setDefault(locale);
		// The application context's resources are updated, not only this activity's, so screens
		// that read texts later get the new locale.
		Resources resources = context.getApplicationContext().getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
