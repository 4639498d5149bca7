/* Stand-in for the AdStir banner (an ad service, not rebuilt): a blank view. */
package com.ad_stir.webview;

import android.app.Activity;
import android.view.View;

public class AdstirMraidView extends View {
	public enum AdSize {
		Size320x100
	}

	public AdstirMraidView(Activity activity, String mediaId, int spot, AdSize size, long interval) {
		super(activity);
	}
}
