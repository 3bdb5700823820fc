/*
 * Checks that the manifest's launcher is Splash, that Splash finishes after starting Main, and
 * that Main opens on the sign grid. The grid must show all twelve labels from the signs array with
 * the menu hidden. A second test saves Spanish first and expects Main's title and labels in
 * Spanish, which shows that Splash applied the saved language.
 */
package com.seltatix.activities;

import android.content.Context;
import android.content.Intent;

import com.jaldetix.hd.R;
import com.seltatix.fragments.FragmentSigns;
import com.seltatix.utils.HandleSharePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.seltatix.activities.HoroscopeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainWithTheSignGridAndHiddenMenu() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent resolves to Splash, so the app is started through it.
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentSigns);
		String[] signs = main.getResources().getStringArray(R.array.signs);
		// Label ids are listed in grid order, so label i must show signs[i].
		int[] labels = { R.id.textViewSign0, R.id.textViewSign1, R.id.textViewSign2, R.id.textViewSign3,
				R.id.textViewSign4, R.id.textViewSign5, R.id.textViewSign6, R.id.textViewSign7,
				R.id.textViewSign8, R.id.textViewSign9, R.id.textViewSign10, R.id.textViewSign11 };
		for (int i = 0; i < 12; i++)
			assertEquals(signs[i], text(main, labels[i]));
		assertEquals("Aries", signs[0]);
		assertTrue(main.menu.isHidden());
	}

	@Test
	public void launcherAppliesTheSavedLanguage() {
		// The code is saved before Splash is built, because Splash reads it in onCreate.
		HandleSharePref.saveLanguageCode(RuntimeEnvironment.getApplication(), "es");
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Main main = Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		assertEquals("Horóscopo Diario", text(main, R.id.textView1));
		assertEquals("Tauro", text(main, R.id.textViewSign1));
	}
}
