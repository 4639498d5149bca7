/*
 * Runs in-app purchases requested by the game and reports each success back to native code through
 * JniHelperBack.payluaBack. The constructor starts the IabHelper setup in the background.
 * buyProduct then queries the inventory: a product that is already owned is reported at once, and
 * any other product goes into the purchase flow. The result of that flow comes back through
 * handleActivityResult to mPurchaseFinishedListener. The static mIsInProgress flag lets only one
 * setup or purchase run at a time, and every callback exit clears it.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.lanrinor.pencil.BuildConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Errors are logged and shown to the player in a dialog on the given activity. Failures are never
 * reported to the native side.
 */
public class Billing {
	
	// Debug tag, for logging
	static final String TAG = "Billing";

	// Product currently being bought
	String mProductId;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// The helper object
	IabHelper mHelper;
	// Activity
	Activity activity;
	
	// Is purchase in progress ? 
	static boolean mIsInProgress = false;
	
	/**
	 * If Play Services are not available, the constructor returns before creating the helper and
	 * mHelper stays null. buyProduct repeats the same availability check before it uses mHelper.
	 */
	public Billing(Activity activity) {
		this.activity = activity;

		if (GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
			return;
		}

		// compute your public key and store it in base64EncodedPublicKey
		final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(activity, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(BuildConfig.DEBUG);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		
		// The flag is raised before startSetup, so buyProduct ignores calls while setup is still
		// running. The listener clears it whether setup succeeded or failed.
		mIsInProgress = true;
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
				}

				mIsInProgress = false;
			}
		});
	}

	/**
	 * Buy
	 */
	public void buyProduct(String productId) {
		Log.d(TAG, "Launching purchase flow for gas.");
		
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
			// A request made while another flow is running is dropped, not queued. The product id
			// is stored because the inventory and purchase listeners read mProductId later.
			if (!mIsInProgress) {
				mIsInProgress = true;
				mProductId = productId;
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		}
	}

	/**
	 * Result
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity's onActivityResult must forward results here so the helper can finish a
		// flow it launched with RC_REQUEST. The returned boolean tells whether the helper consumed
		// the result.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Verify the developer payload of a purchase.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		// The payload is not checked; every purchase is accepted.
		return true;
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				mIsInProgress = false;
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// If the product is already owned, report it without buying again
			Purchase gasPurchase = inventory.getPurchase(mProductId);
			// An owned product is reported as "true" and no second purchase flow is launched, so
			// buying a non-consumed item again simply reports success.
			if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
				JniHelperBack.payluaBack("true",mProductId);
				mIsInProgress = false;
				return;
			}

			// An empty developer payload is sent. verifyDeveloperPayload never compares against
			// it.
			String payload = "";
			mHelper.launchPurchaseFlow(activity, mProductId, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// Item already owned
			if (result.getResponse() == 7) { 
				JniHelperBack.payluaBack("true",purchase.getSku());
				mIsInProgress = false;
				return;
			}
 			// Any other failure, such as a cancelled purchase, only clears the flag. The player
 			// sees no dialog and the native side gets no callback.
 			if (result.isFailure()) {
				mIsInProgress = false;
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				mIsInProgress = false;
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// Success is reported only when both the purchase and its SKU are present. The flag is
			// cleared on every path either way.
			if (purchase != null && purchase.getSku() != null) {
				JniHelperBack.payluaBack("true",purchase.getSku());
			}
			mIsInProgress = false;
		}
	};

	// We're being destroyed. It's important to dispose of the helper here!
	public void dispose() {

		// very important:
		Log.d(TAG, "Destroying helper.");
		mHelper.dispose();
		// After dispose, handleActivityResult and buyProduct have no helper to use.
		mHelper = null;
	}


	/**
	 * complain adds a log entry to alert's dialog.
	 */
	void complain(String message) {
		Log.e(TAG, "**** Error: " + message);		
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}


}
