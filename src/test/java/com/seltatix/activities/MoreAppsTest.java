/*
 * Tests the app-wall screen and its row adapter against the stub server, whose list has two apps.
 * The first test loads and shows the list, opens a store page from a row, and checks that a second
 * screen shows the saved list at once before refreshing it. The second test uses a list URL that
 * fails, and the screen stays on its spinner. The third saves app entries in preferences and
 * checks the adapter's images: a local file shrunk, and a downloaded icon cached and reused once
 * the server is stopped.
 */
package com.seltatix.activities;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldetix.hd.R;
import com.seltatix.TestServer;
import com.seltatix.adapters.AppsAdapter;
import com.seltatix.utils.HandleSharePref;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void moreAppsListsTheAppWallAndOpensAStorePage() {
		MoreApps first = Robolectric.buildActivity(MoreApps.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) first.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, first.findViewById(R.id.progressBar).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		// In a row, the second child is a vertical layout whose first child is the title.
		TextView title = (TextView) ((LinearLayout) ((LinearLayout) row).getChildAt(1)).getChildAt(0);
		assertEquals("Moon Phases", title.getText().toString());
		assertEquals(Color.WHITE, title.getCurrentTextColor());
		assertNotSame(Typeface.DEFAULT, title.getTypeface());
		row.performClick();
		assertEquals("market://details?id=com.example.moon", shadowOf(first).getNextStartedActivity().getDataString());

		// create() alone is enough here: the two rows come from what the first screen saved,
		// before any download. Draining the looper then refreshes the list and notifies observers.
		MoreApps second = Robolectric.buildActivity(MoreApps.class).create().get();
		ListView kept = (ListView) second.findViewById(R.id.listView1);
		assertEquals(2, kept.getAdapter().getCount());
		final boolean[] updated = { false };
		kept.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				updated[0] = true;
			}
		});
		ShadowLooper.idleMainLooper();
		assertTrue(updated[0]);
		second.findViewById(R.id.layoutBack).performClick();
		assertTrue(second.isFinishing());
	}

	@Test
	public void moreAppsWithoutListOrConnectionStaysUp() {
		// Points the list at a path for which the test expects no list, so no adapter is set and
		// the progress bar stays visible.
		System.setProperty("moreapps.url", TestServer.url(server, "/missing.json"));
		MoreApps activity = Robolectric.buildActivity(MoreApps.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertNull(((ListView) activity.findViewById(R.id.listView1)).getAdapter());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void appsAdapterShowsSavedAppsWithLocalDownloadedAndCachedImages() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File large = new File(context.getFilesDir(), "large.png");
		// A 1024 × 600 image is expected back at 512 × 300, half size with the same proportions.
		ImageIO.write(new BufferedImage(1024, 600, BufferedImage.TYPE_INT_RGB), "png", large);
		String[] links = { large.getAbsolutePath(), TestServer.url(server, "/icon.png") };
		for (int i = 0; i < links.length; i++) {
			HandleSharePref.saveAppName(context, "app" + i, "Name " + i);
			HandleSharePref.saveAppDescription(context, "app" + i, "Description " + i);
			HandleSharePref.saveAppImageLink(context, "app" + i, links[i]);
		}
		ArrayList<String> keys = new ArrayList<String>(Arrays.asList("app0", "app1"));

		ImageView[] images = rows(context, keys);
		BitmapDrawable local = (BitmapDrawable) images[0].getDrawable();
		assertEquals(512, local.getBitmap().getWidth());
		assertEquals(300, local.getBitmap().getHeight());
		assertNotNull(((BitmapDrawable) images[1].getDrawable()).getBitmap());
		// The downloaded icon is cached under the cache directory's images folder, with ".jpg"
		// appended to its file name.
		assertTrue(new File(context.getCacheDir(), "images/icon.png.jpg").isFile());

		// With the server stopped, a fresh adapter must still show the icon, loaded from the
		// cache.
		server.stop(0);
		images = rows(context, keys);
		assertNotNull(((BitmapDrawable) images[1].getDrawable()).getBitmap());
	}

	ImageView[] rows(Context context, ArrayList<String> keys) {
		AppsAdapter adapter = new AppsAdapter(context, keys);
		FrameLayout parent = new FrameLayout(context);
		ImageView[] images = new ImageView[keys.size()];
		for (int i = 0; i < keys.size(); i++) {
			View row = adapter.getView(i, null, parent);
			assertEquals("Name " + i, ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
			assertEquals("Description " + i, ((TextView) row.findViewById(R.id.textViewDescription)).getText().toString());
			images[i] = (ImageView) row.findViewById(R.id.imageView1);
		}
		// Draining the looper lets image loads posted to the main thread finish before the
		// drawables are read.
		ShadowLooper.idleMainLooper();
		return images;
	}
}
