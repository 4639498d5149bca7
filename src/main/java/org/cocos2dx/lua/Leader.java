/*
 * Keeps a Google Play Games connection for leaderboard scores and achievement unlocks, and caches
 * them in the activity's private SharedPreferences while the player is not signed in. The static
 * flag mConnecting marks a connection attempt in flight, and isSignedIn reports false while it is
 * set. mShowBoard remembers a leaderboard request made before sign-in. When onConnected fires, it
 * pushes the cached best score, flushes the pending achievements and opens the deferred board. The
 * activity must forward onStart, onStop and handleActivityResult.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.lanrinor.pencil.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class Leader implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Only RC_SIGN_IN is checked in handleActivityResult. The other two codes are passed to
	 * startActivityForResult, and their results are not examined here.
	 */
	private static final int RC_ACHIEVEMENTS = 9002;
	private static final int RC_UNUSED = 5001;
	private static final int RC_SIGN_IN = 9001;
	private static final String TAG = Leader.class.getName();
	/**
	 * Pending achievement ids are stored under this key as one comma-separated string.
	 */
	private static String Achkey = "Achievements#SharedPreferences";
	/**
	 * These flags are static, so every Leader instance shares them.
	 */
	private static boolean mConnecting = false;
	private static boolean mShowBoard = false;

	private Activity mActivity;

	private GoogleApiClient mGoogleApiClient;

	public Leader(Activity activity) {
		this.mActivity = activity;
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Connection attempt is over, so isSignedIn() can report true below
		mConnecting = false;
		// The cached score is submitted before the pending achievements are unlocked. Both need
		// isSignedIn to be true, which is why mConnecting is cleared first.
		pushCacheData();
		progressAchievementCache();
		if (mShowBoard) {
			showBoard();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// One reconnect is started after a suspension. The flag keeps a second suspension from
		// calling connect again while the first attempt is pending.
		if (!mConnecting) {
			mGoogleApiClient.connect();
			mConnecting = true;
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Resolution is handed to BaseGameUtils with RC_SIGN_IN. Its outcome returns through
		// handleActivityResult.
		BaseGameUtils.resolveConnectionFailure(mActivity, mGoogleApiClient,
				result, RC_SIGN_IN, "There was an issue with sign in.");
		mConnecting = false;
	}

	public boolean isSignedIn() {
		// This returns false while an attempt is in flight, even if the client already reports
		// connected.
		return !mConnecting && mGoogleApiClient != null
				&& mGoogleApiClient.isConnected();
	}

	public void onStart() {
		Log.d(TAG, "onStart(): connecting");
		loginGameCenter();
	}

	public void onStop() {
		Log.d(TAG, "onStop(): disconnecting");
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
		mConnecting = false;
	}

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful sign-in resolution starts a new connection. Any other result code
		// leaves the client disconnected. Request code 0 disconnects.
		if (requestCode == RC_SIGN_IN) {
			if (resultCode == Activity.RESULT_OK) {
				mGoogleApiClient.connect();
				mConnecting = true;
			}
		} else if (requestCode == 0) {
			mConnecting = false;
			mGoogleApiClient.disconnect();
		}
	}

	public void showBoard() {
		try {
			if (isSignedIn()) {
				Intent intent = Games.Leaderboards.getLeaderboardIntent(
						mGoogleApiClient,
						mActivity.getString(R.string.leaderboard_world_ranking));
				mActivity.startActivityForResult(intent, RC_UNUSED);
			} else {
				// When the player is not signed in, a connection is started and mShowBoard is set,
				// so onConnected opens the board once sign-in completes.
				mGoogleApiClient.connect();
				mConnecting = true;
				mShowBoard = true;
			}
		} catch (Exception e) {
			// On any exception the client reconnects from scratch and the board is deferred to
			// onConnected.
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
			mConnecting = true;
			mShowBoard = true;
		}
	}

	public void showAchievement() {
		// The request is silently ignored when the player is not signed in, and nothing is cached.
		if (isSignedIn()) {
			mActivity.startActivityForResult(
					Games.Achievements.getAchievementsIntent(mGoogleApiClient),
					RC_ACHIEVEMENTS);
		}
	}

	/**
	 * The id is always cached first and then flushed if signed in, so an unlock made offline is
	 * kept until the next successful connection.
	 */
	public void unlockAchievement(String productId) {
		saveAchievementCache(productId);
		progressAchievementCache();
	}

	void saveAchievementCache(String productId) {
		SharedPreferences sp = mActivity.getPreferences(Activity.MODE_PRIVATE);
		String old = sp.getString(Achkey, "");
		// Ids are appended with a comma separator. For example, "" plus "a" gives "a", and then
		// adding "b" gives "a,b". Duplicates are kept.
		if (!old.equals("")) {
			old += ",";
		}
		old += productId;
		SharedPreferences.Editor spe = mActivity.getPreferences(Activity.MODE_PRIVATE).edit();
		spe.putString(Achkey, old);
		spe.commit();
	}

	void progressAchievementCache() {
		if (isSignedIn()) {
			SharedPreferences sp = mActivity.getPreferences(Activity.MODE_PRIVATE);
			String old = sp.getString(Achkey, "");
			if (!old.equals("")) {
				// Every cached id is sent to unlock, and the list is then cleared without waiting
				// for the results of those calls.
				String[] keys = old.split(",");
				for (String s : keys) {
					Games.Achievements.unlock(mGoogleApiClient, s);
				}
				SharedPreferences.Editor spe = mActivity.getPreferences(Activity.MODE_PRIVATE)
						.edit();
				spe.putString(Achkey, "");
				spe.commit();
			}
		}
	}

	public void loginGameCenter() {
		// The guard prevents a second connect while an attempt is pending or the player is already
		// signed in.
		if (!mConnecting && !isSignedIn()) {
			mConnecting = true;
			mShowBoard = false;
			mGoogleApiClient.connect();
		}
	}

	public void reportGameCenterScore(String score) {
		if (isSignedIn()) {
			String rboardId = mActivity
					.getString(R.string.leaderboard_world_ranking);
			Games.Leaderboards.submitScore(mGoogleApiClient, rboardId,
					Long.parseLong(score));
		} else {// cache the score until signed in
			// The cached path uses Integer.parseInt, so a score outside the int range throws
			// there, while the signed-in path accepts any long.
			saveData(score);
		}
	}

	void saveData(String score) {
		int oldScore = loadData(mActivity
				.getString(R.string.leaderboard_world_ranking));
		int nowScore = Integer.parseInt(score);
		// Only the highest offline score is kept. If 120 is cached, 90 leaves it at 120 and 150
		// replaces it.
		if (oldScore < nowScore) {
			SharedPreferences.Editor spe = mActivity.getPreferences(Activity.MODE_PRIVATE).edit();
			spe.putInt(
					mActivity
							.getString(R.string.leaderboard_world_ranking),
					nowScore);
			spe.commit();
		}
	}

	int loadData(String loadId) {
		SharedPreferences sp = mActivity.getPreferences(Activity.MODE_PRIVATE);
		// The default of 0 stands for "no cached score".
		return sp.getInt(loadId, 0);
	}

	void pushCacheData() {
		int cachedScore = loadData(mActivity
				.getString(R.string.leaderboard_world_ranking));
		// A score of zero is treated as nothing cached, so it is never pushed.
		if (cachedScore != 0) {
			// Clear the cached score directly; saveData only ever raises it
			SharedPreferences.Editor spe = mActivity.getPreferences(Activity.MODE_PRIVATE).edit();
			// The cache is cleared before the score is reported. If the player is still not signed
			// in, reportGameCenterScore re-caches the score through saveData, which works because
			// the stored value is now 0.
			spe.putInt(
					mActivity
							.getString(R.string.leaderboard_world_ranking),
					0);
			spe.commit();
			reportGameCenterScore(String.valueOf(cachedScore));
		}
	}

}
