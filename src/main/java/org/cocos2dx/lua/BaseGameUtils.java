/*
 * Turns a failed Play services connection into one of two things: its resolution screen, whose
 * answer returns to the activity under requestCode, or a plain alert.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
	/**
	 * Starts the failure's resolution for requestCode, or shows the message
	 * where it has none.
	 */
	public static void resolveConnectionFailure(Activity activity,
			GoogleApiClient client, ConnectionResult result, int requestCode,
			String message) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
			} catch (IntentSender.SendIntentException e) {
				// The resolution could not start: try to connect again
				client.connect();
			}
		} else {
			// The OK button has no listener, so it only closes the dialog and this method retries
			// nothing.
			new AlertDialog.Builder(activity).setMessage(message)
					.setNeutralButton("OK", null).create().show();
		}
	}
}
