// Stand-in for the push sign-up library: the push service can't be had, so nothing is registered.
package badabing.lib;

import android.content.Context;

public class ServerUtilities {

	public static void registerWithGCM(Context context) {
	}
}
