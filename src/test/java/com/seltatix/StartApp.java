/*
 * Starts the test server, resolves the launcher intent from the package manager, and builds that
 * activity through its lifecycle. If it started another activity, that one is built too. It then
 * prints every visible, non-empty text in the last activity's view tree. The server is stopped in
 * finally even if a step throws.
 */
package com.seltatix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity against StubServer, follows it into the
 * activity it opens and prints the texts on the screen. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = TestServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity activity = launch(launch);
			System.out.println("Started " + activity.getClass().getSimpleName());
			// Only one hop is followed: the first activity started by the launcher, if any.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = launch(next);
				System.out.println("Opened " + activity.getClass().getSimpleName());
			}
			print(activity.getWindow().getDecorView());
		} finally {
			server.stop(0);
		}
	}

	@SuppressWarnings("unchecked")
	private Activity launch(Intent intent) throws Exception {
		// The class is loaded from the intent's component name, so the intent must be explicit.
		// setup() runs create, start and resume before returning the activity.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void print(View view) {
		// Returning on a hidden view also skips all of its children, so texts inside hidden
		// containers are never printed.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
