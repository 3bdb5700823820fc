// Stand-in for the rating library: counts launches, offers a rate dialog on a set launch and opens
// the app's store page.
package badabing.lib.apprater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.seltatix.utils.Utils;

public class AppRater {

	public static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(final Activity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		int launches = prefs.getInt("apprater_launches", 0) + 1;
		prefs.edit().putInt("apprater_launches", launches).commit();
		if (launches == LAUNCHES_UNTIL_PROMPT) {
			new AlertDialog.Builder(activity)
					.setMessage("Rate this app?")
					.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							rateNow(activity);
						}
					})
					.setNegativeButton("Later", null)
					.show();
		}
	}

	public static void rateNow(Activity activity) {
		Utils.launchGooglePlay(activity, activity.getPackageName(), false);
	}
}
