/*
 * Tests the main screen against the stub server. Each test starts the server, builds Main through
 * its lifecycle, and stops the server afterwards. Helpers click a view and drain the main looper,
 * read texts and the HTML last loaded into the web view, and derive dates relative to today. They
 * also derive the expected decan text from StubServer, the cache key and the query string the app
 * sends. The tests cover loading and caching a sign, browsing days, no network, a failed download,
 * sharing, and back and exit handling with the interstitial timer.
 */
package com.seltatix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldetix.hd.R;
import com.seltatix.TestServer;
import com.seltatix.fragments.FragmentSignDetails;
import com.seltatix.fragments.FragmentSigns;
import com.seltatix.utils.HandleSharePref;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {

	HttpServer server;
	Main main;
	Resources res;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		main = Robolectric.buildActivity(Main.class).setup().get();
		res = main.getResources();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Draining the main looper after the click lets posted results reach the views before any
		// assertion reads them; TestServer makes AsyncTasks run inline.
		ShadowLooper.idleMainLooper();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String html(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * move counts days from today and may be negative. Calendar.add rolls over month and year
	 * boundaries.
	 */
	static Calendar day(int move) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, move);
		return c;
	}

	/**
	 * Sign and decan are zero-based indexes. StubServer returns the decan's parts joined by '|',
	 * which callers split to look for each part.
	 */
	static String decan(String lang, int sign, int decan, Calendar c) {
		return StubServer.decan(lang, sign, decan, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
	}

	/**
	 * Calendar months are zero-based, hence the +1: day 5 with month index 2 gives "5_3_" followed
	 * by the year.
	 */
	static String key(Calendar c) {
		return c.get(Calendar.DAY_OF_MONTH) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.YEAR);
	}

	static String query(Calendar c) {
		return "day=" + c.get(Calendar.DAY_OF_MONTH) + "&month=" + (c.get(Calendar.MONTH) + 1) + "&year=" + c.get(Calendar.YEAR);
	}

	@Test
	public void signShowsDecansFromServerThenFromCache() {
		// The sign opened here is the one queried as index 2 in the decan calls below.
		click(main, R.id.imageViewGeminis);
		assertTrue(shown() instanceof FragmentSignDetails);
		assertEquals("Gemini", text(main, R.id.textViewSign));
		String html = html(main);
		String[] ranges = res.getStringArray(R.array.date_intervals);
		int[] headings = { R.string.decan_1, R.string.decan_2, R.string.decan_3 };
		for (int i = 0; i < 3; i++) {
			assertTrue(html.contains(res.getString(headings[i])));
			// date_intervals holds three ranges per sign, so sign 2's decans start at 2 × 3 = 6.
			assertTrue(html.contains(ranges[6 + i]));
			for (String part : decan("en", 2, i, day(0)).split("\\|"))
				assertTrue(part, html.contains(part));
		}
		// One request serves all three decans, and the day is then flagged as cached under its
		// key.
		assertEquals(1, StubServer.requests.size());
		assertTrue(StubServer.requests.get(0).startsWith("/getdailynew?lang=en&" + query(day(0))));
		assertTrue(HandleSharePref.getHoroscopeDate(main, key(day(0))));

		// Going back and reopening the same sign must come from the cache, so the request count
		// stays at 1.
		click(main, R.id.layoutBack);
		click(main, R.id.imageViewGeminis);
		assertEquals(1, StubServer.requests.size());
		assertTrue(html(main).contains(decan("en", 2, 0, day(0)).split("\\|")[0]));
	}

	@Test
	public void arrowsBrowseFromYesterdayToSixDaysAhead() {
		click(main, R.id.imageViewLeo);
		TextView label = (TextView) main.findViewById(R.id.textViewToday);
		// Yesterday is the earliest allowed day, so the previous arrow hides. It is request 1
		// because request 0 loaded today.
		click(main, R.id.imageViewPreviows);
		assertEquals(res.getString(R.string.yesterday), label.getText().toString());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imageViewPreviows).getVisibility());
		assertTrue(StubServer.requests.get(1).contains(query(day(-1))));
		assertTrue(html(main).contains(decan("en", 4, 0, day(-1)).split("\\|")[0]));

		String[] labels = { res.getString(R.string.today), res.getString(R.string.tomorrow) };
		// From yesterday, each click moves one day: move 0 is today, 1 is tomorrow, and 2 to 6
		// show the date as dd-MM-yyyy. Six days ahead is the last allowed, so the next arrow then
		// hides.
		for (int move = 0; move <= 6; move++) {
			click(main, R.id.imageViewNext);
			String expected = move < 2 ? labels[move] : new SimpleDateFormat("dd-MM-yyyy").format(day(move).getTime());
			assertEquals(expected, label.getText().toString());
			assertTrue(html(main).contains(decan("en", 4, 0, day(move)).split("\\|")[0]));
		}
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imageViewNext).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewPreviows).getVisibility());
		assertTrue(StubServer.requests.get(StubServer.requests.size() - 1).contains(query(day(6))));
	}

	@Test
	public void noConnectionToastsAndFailedDownloadShowsError() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		// A null active network stands for no connectivity. The app only shows a toast and sends
		// no request.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(main, R.id.imageViewAries);
		assertEquals(res.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.requests.isEmpty());

		shadowOf(cm).setActiveNetworkInfo(active);
		// Binding and then closing a socket leaves a port with nothing listening. Pointing the
		// proxy there makes the download fail, so the web view shows the error text.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		click(main, R.id.imageViewNext);
		WebView webView = (WebView) main.findViewById(R.id.webView1);
		assertEquals(res.getString(R.string.error_loading_data), shadowOf(webView).getLastLoadData().data);
		assertEquals(View.VISIBLE, webView.getVisibility());
	}

	@Test
	public void sendIconSharesTheHoroscope() {
		// The sign opened here is index 11. The shared text starts with the sign name, holds each
		// decan's second part, and ends with the store link.
		click(main, R.id.imageViewPiscis);
		click(main, R.id.imageViewSend);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Pisces"));
		for (int i = 0; i < 3; i++)
			assertTrue(text.contains(decan("en", 11, i, day(0)).split("\\|")[1]));
		assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.jaldetix.hd"));
	}

	@Test
	public void backReturnsToGridClosesMenuAndExitsWithInterstitial() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		// Main stores the interstitial time when it starts, so the value is positive. A quick back
		// to the grid leaves it unchanged.
		long shownAtStart = prefs.getLong("keyInterstitialTime", 0);
		assertTrue(shownAtStart > 0);
		click(main, R.id.imageViewLibra);
		click(main, R.id.layoutBack);
		assertTrue(shown() instanceof FragmentSigns);
		assertEquals(shownAtStart, prefs.getLong("keyInterstitialTime", 0));

		// Moving the stored time 121 seconds earlier makes the next back count as past the
		// interval, so a new time no earlier than the start is stored.
		prefs.edit().putLong("keyInterstitialTime", shownAtStart - 121000).commit();
		click(main, R.id.imageViewLibra);
		click(main, R.id.layoutBack);
		assertTrue(prefs.getLong("keyInterstitialTime", 0) >= shownAtStart);

		// With the menu open, the first back only hides the menu. The second back sets CLOSE_APP
		// and finishes. A fresh Main then checks that the close icon does the same.
		click(main, R.id.imageViewMenu);
		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(main.menu.isHidden());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		assertTrue(main.CLOSE_APP);
		assertTrue(main.isFinishing());

		Main other = Robolectric.buildActivity(Main.class).setup().get();
		other.findViewById(R.id.imageViewClose).performClick();
		assertTrue(other.CLOSE_APP);
		assertTrue(other.isFinishing());
	}
}
