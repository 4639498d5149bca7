/* Stand-in for the analytics hit builders: a screen view hit's fields. */
package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

public class HitBuilders {
	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			return Collections.singletonMap("hitType", "screenview");
		}
	}
}
