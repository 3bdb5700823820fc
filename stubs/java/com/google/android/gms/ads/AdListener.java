// Stand-in for the Google Mobile Ads listener: only the close event is reported.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}
}
