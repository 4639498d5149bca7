/* Stand-in for the AdStir interstitial ad (an ad service, not rebuilt): it logs what it does. */
package com.ad_stir.interstitial;

import android.app.Activity;
import android.util.Log;

public class AdstirInterstitial {
	static final String TAG = "AdstirInterstitial";
	private final String mMediaId;
	private final int mSpot;

	public AdstirInterstitial(String mediaId, int spot) {
		mMediaId = mediaId;
		mSpot = spot;
	}

	public void load() {
		Log.d(TAG, "load " + mMediaId + "/" + mSpot);
	}

	public void showTypeA(Activity activity) {
		Log.d(TAG, "showTypeA " + mMediaId + "/" + mSpot);
	}
}
