/* Stand-in for Google+ sign-in's API and scope, which Leader only hands to the client's builder. */
package com.google.android.gms.plus;

public final class Plus {
	/**
	 * These are strings here; in Play services they are Api and Scope objects.
	 */
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
