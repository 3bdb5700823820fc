/*
 * Shows a list of other apps fetched through Utils.requestMoreApps, a banner ad, and a back
 * control that finishes the screen. The first list delivered builds the adapter and attaches it on
 * the UI thread while hiding the progress bar; later deliveries only update that adapter. The
 * language code read in onCreate is compared again in onResume, so the title is relabelled after
 * the language changes elsewhere.
 */
package com.seltatix.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import badabing.lib.Utils;
import badabing.lib.adapter.MoreAppsAdapter;
import badabing.lib.model.MoreAppsModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltatix.utils.HandleSharePref;
import com.jaldetix.hd.R;

import java.util.ArrayList;

public class MoreApps extends Activity implements View.OnClickListener {

	ArrayList<String> urls;
	private MoreAppsAdapter adapter;
	ListView listViewMoreApps;

	/**
	 * Language code seen at creation or at the last text refresh; onResume compares it with the
	 * saved one.
	 */
	String languageOnCreate = "";

	final String tag = "MoreApps";

	// ads
	private AdView mAdView;

	ProgressBar progressBar;

	protected void onCreate(final android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_apps);

		urls = new ArrayList<String>();
		adapter = null;
		languageOnCreate = HandleSharePref.getLanguageCode(this);

		getWidgetsReference();
	};

	@Override
	protected void onResume() {
		super.onResume();

		// A language change made while this screen was in the background triggers setUpTexts,
		// which also stores the new code so the refresh does not repeat on every resume.
		if (!languageOnCreate
				.equals(HandleSharePref.getLanguageCode(MoreApps.this))) {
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
		findViewById(R.id.layoutBack).setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listViewMoreApps = (ListView) findViewById(R.id.listView1);

		Utils.requestMoreApps(this, new Utils.MoreAppsListener() {

			@Override
			public void onRefresh(ArrayList<MoreAppsModel> list) {

			}

			@Override
			public void onMoreApps(boolean isFromCache,
					ArrayList<MoreAppsModel> list) {
				// The adapter is built only once; the null check tells the first delivered list
				// from later ones, which go to updateList. Attaching it and hiding the progress
				// bar are posted with runOnUiThread because they touch views.
				if (adapter == null) {
					adapter = Utils.getDefaultAdapter(MoreApps.this, list,
							R.drawable.app_icon);
					adapter.setColorTitle(Color.WHITE);
					adapter.setColorDescription(Color.WHITE);
					adapter.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/Roboto_Light.ttf"));

					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							listViewMoreApps.setAdapter(adapter);
							progressBar.setVisibility(View.GONE);
						}
					});
				} else {
					adapter.updateList(list);
				}
			}

			@Override
			public void onError() {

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

		default:
			break;
		}
	}

	public void setUpTexts() {
		// Storing the current code first stops onResume from seeing the same change again; the
		// list contents are not reloaded.
		languageOnCreate = HandleSharePref.getLanguageCode(MoreApps.this);

		((TextView) findViewById(R.id.textView1)).setText(R.string.more_apps);
	}
}
