// Stand-in for the app-wall library: fetches the list of other apps as JSON from the system
// property moreapps.url (else the app's DROP_BOX_LINK), hands on the list kept from the last fetch
// first and then the fetched one, on the main thread.
package badabing.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import badabing.lib.adapter.MoreAppsAdapter;
import badabing.lib.model.MoreAppsModel;

import com.seltatix.constants.URLS;
import com.seltatix.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Utils {

	static final String KEPT_LIST = "moreapps_list";

	public interface MoreAppsListener {
		void onRefresh(ArrayList<MoreAppsModel> list);

		void onMoreApps(boolean isFromCache, ArrayList<MoreAppsModel> list);

		void onError();
	}

	public static void requestMoreApps(final Context context, final MoreAppsListener listener) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String kept = prefs.getString(KEPT_LIST, null);
		if (kept != null)
			listener.onMoreApps(true, parse(kept));

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return HttpHelper.loadString(context, System.getProperty("moreapps.url", URLS.DROP_BOX_LINK));
			}

			@Override
			protected void onPostExecute(String json) {
				ArrayList<MoreAppsModel> list = json == null ? null : parse(json);
				if (list == null) {
					listener.onError();
					return;
				}
				prefs.edit().putString(KEPT_LIST, json).commit();
				listener.onMoreApps(false, list);
			}
		}.execute();
	}

	static ArrayList<MoreAppsModel> parse(String json) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<MoreAppsModel> list = new ArrayList<MoreAppsModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				MoreAppsModel model = new MoreAppsModel();
				model.packageName = item.getString("package");
				model.title = item.getString("title");
				model.description = item.optString("description");
				list.add(model);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	public static MoreAppsAdapter getDefaultAdapter(Context context, ArrayList<MoreAppsModel> list, int defaultIcon) {
		return new MoreAppsAdapter(context, list, defaultIcon);
	}
}
