/*
 * Hosts the app's content fragments on a stack, with a menu fragment that starts hidden and slides
 * in over a touch-blocking shadow layer. onCreate hides the menu, and getWidgetsReference sets up
 * a banner and an interstitial ad and pushes the sign list. Selecting a sign pushes a details
 * fragment through UpdateUI, and back navigation pops through Utils.removeFragmentFromStack. When
 * nothing can be popped, or a fragment asks to close, a loaded interstitial is shown first with
 * CLOSE_APP set, so its close listener finishes the activity. Async results are saved to shared
 * preferences and passed to the top fragment when it is a details fragment.
 */
package com.seltatix.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import badabing.lib.ServerUtilities;
import badabing.lib.apprater.AppRater;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.seltatix.constants.FRAGMENT_ACTIONS;
import com.seltatix.constants.FRAGMENT_IDS;
import com.seltatix.fragments.FragmentMenu;
import com.seltatix.fragments.FragmentSignDetails;
import com.seltatix.interfaces.OnActionPerformed;
import com.seltatix.interfaces.OnAsyncTaskFinished;
import com.seltatix.utils.HandleSharePref;
import com.seltatix.utils.UpdateUI;
import com.seltatix.utils.Utils;
import com.jaldetix.hd.R;

import java.util.Stack;

public class Main extends FragmentActivity implements
		OnActionPerformed, OnAsyncTaskFinished {

	String tag = "Main";

	FragmentMenu menu;

	RelativeLayout layoutShadow;

	private InterstitialAd interstitialAds;

	private AdView mAdView;

	/**
	 * Content fragments in push order, with the visible one on top; filled by
	 * UpdateUI.setUpFragment, drained by Utils.removeFragmentFromStack and peeked by
	 * onAsyncTaskFinished.
	 */
	private Stack<Fragment> mFragmentStack = new Stack<Fragment>();

	/**
	 * Set just before an interstitial is shown on the way out, so onAdClosed finishes the activity
	 * instead of loading the next ad.
	 */
	boolean CLOSE_APP = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		FragmentManager fm = getSupportFragmentManager();
		// The menu fragment comes from the layout and is hidden at once, so the isHidden checks in
		// onBackPressed and showAndHide start from a closed menu.
		menu = (FragmentMenu) fm.findFragmentById(R.id.fragment_menu);
		fm.beginTransaction().hide(menu).commit();

		getWidgetsReference(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// mAdView is assigned in getWidgetsReference, which onCreate calls before onResume can
		// run.
		mAdView.resume();

		showInterstitial();
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mAdView.destroy();

		// The saved flag means the alarm is started here only if no earlier run, here or in
		// Preferences, has already registered it.
		if (!HandleSharePref.getAlarmRegistered(this)) {
			Utils.startAlarm(this);
			HandleSharePref.saveAlarmRegistered(this, true);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// An open menu is closed first; back only navigates when the menu is hidden.
		if (!menu.isHidden()) {
			showAndHide();
		} else {
			// When removeFragmentFromStack reports false the activity exits, through the
			// interstitial if one is loaded, otherwise through the default back behaviour.
			if (!Utils.removeFragmentFromStack(this, mFragmentStack)) {
				if (interstitialAds.isLoaded()) {
					CLOSE_APP = true;
					interstitialAds.show();
				} else {
					super.onBackPressed();
				}
			}
		}
	}

	public void getWidgetsReference(Bundle savedInstanceState) {

		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(getResources().getString(
				R.string.interstitialAd));
		interstitialAds.loadAd(new AdRequest.Builder().build());
		// On close, CLOSE_APP decides between finishing the activity and requesting a fresh ad, so
		// a later showInterstitial has one ready.
		interstitialAds.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				if (CLOSE_APP) {
					finish();
				} else {
					interstitialAds.loadAd(new AdRequest.Builder().build());
				}
			}
		});

		mAdView = (AdView) findViewById(R.id.adView);

		mAdView.loadAd(new AdRequest.Builder().build());

		layoutShadow = (RelativeLayout) findViewById(R.id.layout_shadow);
		AppRater.app_launched(this);

		// GCM
		ServerUtilities.registerWithGCM(getApplicationContext());

		// The first content fragment is the sign list, which leaves sign 0 unused. Later fragments
		// are pushed through onSignSelected.
		UpdateUI.setUpFragment(this, FRAGMENT_IDS.SIGNS_FRAGMENT, mFragmentStack, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// Item id 1 is the one onOptionsItemSelected matches to open Preferences.
		menu.add(0, 1, 0, R.string.preferences);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, Preferences.class));
			break;
		}
		return false;
	}

	/**
	 * Pushes a details fragment for the chosen sign onto the same stack, so back returns to the
	 * list.
	 */
	@Override
	public void onSignSelected(int sign) {
		UpdateUI.setUpFragment(this, FRAGMENT_IDS.SIGN_DETAILS_FRAGMENT, mFragmentStack, sign);
	}

	@Override
	public void onActionPerformed(int action, boolean close) {

		// GO_BACK with close exits, through the interstitial when it is loaded; without close it
		// pops one fragment and then offers an interstitial, subject to the two-minute gap.
		switch (action) {
		case FRAGMENT_ACTIONS.GO_BACK: {
			if (close) {
				if (interstitialAds.isLoaded()) {
					CLOSE_APP = true;
					interstitialAds.show();
				} else {
					finish();
				}
			} else {
				Utils.removeFragmentFromStack(this, mFragmentStack);
				showInterstitial();
			}
		}
			break;
		case FRAGMENT_ACTIONS.SHOW_MENU: {
			showAndHide();
		}
			break;

		default:
			break;
		}

	}

	@Override
	public void onAsyncTaskFinished(String horoscopeObject, int requestId, String date) {
		// A null result means the load failed; a successful result is saved even when the top
		// fragment is not FragmentSignDetails, but only that fragment type is told to show it or
		// to show the failure.
		if(horoscopeObject!=null){
			HandleSharePref.saveHoroscopeDataAndDate(this,horoscopeObject, date);
			if (mFragmentStack.peek() instanceof FragmentSignDetails) {
				((FragmentSignDetails)mFragmentStack.peek()).loadHoroscopeText(date);
			}
		}else{
			if (mFragmentStack.peek() instanceof FragmentSignDetails) {
				((FragmentSignDetails)mFragmentStack.peek()).failedToLoad();
			}
		}
		
	}

	/**
	 * Toggles the menu and returns true when it was shown. Showing makes the shadow fully opaque
	 * and lets it consume every touch so content beneath cannot be tapped; hiding removes the
	 * shadow and its listener before the hide transaction.
	 */
	public boolean showAndHide() {

		// This method is used to show fragment or hide it.

		boolean show = true;

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		if (menu.isHidden()) {
			ft.setCustomAnimations(R.anim.appear, R.anim.disappear);
			ft.show(menu);
			ft.commit();
			setAlpha(layoutShadow, 1.0f);
			layoutShadow.setVisibility(View.VISIBLE);
			layoutShadow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Swallow touches behind the shadow
					return true;
				}
			});
			show = true;
		} else {
			layoutShadow.setVisibility(View.GONE);
			layoutShadow.setOnTouchListener(null);

			ft.setCustomAnimations(R.anim.appear, R.anim.disappear);
			ft.hide(menu);
			ft.commit();
			show = false;

		}
		return show;

	}

	/**
	 * Tip: The interstitial won't show until you load an ad. Use the
	 * isLoaded() method to check if your interstitial ad has loaded before
	 * calling show().
	 * 
	 */
	public void showInterstitial() {
		// Throttles interstitials by the last show time stored under keyInterstitialTime: an ad
		// shows only if more than 120000 ms have passed and one is loaded. Example: last shown at
		// 1,000,000 and now 1,100,000 gives 100,000, so nothing shows; at 1,130,000 the gap is
		// 130,000 and it shows. A missing key reads as 0, so the first call passes the time check.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		long currentTimeInMillis = System.currentTimeMillis();
		long keyInterstitialTime = prefs.getLong("keyInterstitialTime", 0);

		if (((currentTimeInMillis - keyInterstitialTime) > 120000)
				&& interstitialAds.isLoaded()) {
			interstitialAds.show();
			prefs.edit().putLong("keyInterstitialTime", currentTimeInMillis)
					.commit();
		}
	}

	/**
	 * An AlphaAnimation from and to the same value, lasting zero time and kept after it ends,
	 * holds the view at that alpha until another animation replaces it.
	 */
	public void setAlpha(View view, float alpha) {
		AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
		anim.setDuration(0); // Make animation instant
		anim.setFillAfter(true); // Tell it to persist after the animation ends
		// Run the animation on the view
		view.startAnimation(anim);
	}
}
