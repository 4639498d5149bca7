/* Stand-in for an analytics tracker: a hit is logged with the screen name it was sent for. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String mTrackingId;
	private String mScreenName;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.d("Tracker", mTrackingId + " " + hit + " screen=" + mScreenName);
	}
}
