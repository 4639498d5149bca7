/*
 * Robolectric tests of Leader's sign-in, leaderboard and achievement handling, driven through
 * JniHelperManager and the activity's lifecycle. Signing out means stopping the activity. Signing
 * in means starting it again and then idling, so the connection that GoogleApiClient posts can
 * complete. What reaches Play Games is read from the Games log.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.AppActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaderTest {
	ActivityController<AppActivity> controller;
	AppActivity activity;

	@Before
	public void setUp() throws Exception {
		controller = launch();
		activity = controller.get();
	}

	void signOut() {
		controller.pause().stop();
	}

	void signIn() {
		// Without the idle, the posted onConnected would not run, and nothing waiting for sign-in
		// would be sent.
		controller.start();
		idle();
	}

	@Test
	public void scoreIsSubmittedSignedInAndTheBestWaitsSignedOut() {
		JniHelperManager.gameProxy("JNI_SAVESCORE", "120");
		// While signed in, a score goes to Play Games at once.
		assertEquals(List.of("submitScore YOUR_LEADERBOARD_ID 120"), logs("Games"));

		signOut();
		JniHelperManager.gameProxy("JNI_SAVESCORE", "300");
		JniHelperManager.gameProxy("JNI_SAVESCORE", "200");
		SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
		// While signed out, only the best score is kept in the activity's preferences: 300
		// followed by 200 leaves 300.
		assertEquals(300, prefs.getInt("YOUR_LEADERBOARD_ID", 0));
		signIn();
		assertEquals(List.of("submitScore YOUR_LEADERBOARD_ID 120", "submitScore YOUR_LEADERBOARD_ID 300"), logs("Games"));
		// Once signed in, the stored best is submitted and the stored value is gone, so it reads
		// back as the default 0.
		assertEquals(0, prefs.getInt("YOUR_LEADERBOARD_ID", 0));
	}

	@Test
	public void showRankStartsTheBoardOrSignsInFirst() {
		JniHelperManager.gameProxy("JNI_SHOWRANK", "");
		IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		// The board is started for result under 5001, with the leaderboard id as an extra.
		assertEquals(5001, board.requestCode);
		assertEquals("YOUR_LEADERBOARD_ID", board.intent.getStringExtra("leaderboardId"));

		signOut();
		JniHelperManager.gameProxy("JNI_SHOWRANK", "");
		// While signed out, the board does not open at once but only after the posted sign-in
		// runs.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		idle();
		assertEquals("games.SHOW_LEADERBOARD", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void achievementsWaitUntilSignInAndUnlockOnce() {
		signOut();
		JniHelperManager.gameProxy("JNI_UNLOCKACH", "first");
		JniHelperManager.gameProxy("JNI_UNLOCKACH", "second");
		assertTrue(logs("Games").isEmpty());
		signIn();
		signOut();
		signIn();
		// Unlocks queued while signed out are sent at the next sign-in, and not again at the one
		// after.
		assertEquals(List.of("unlock first", "unlock second"), logs("Games"));
	}

	@Test
	public void signInFailureStartsItsResolutionOrShowsTheMessage() {
		signOut();
		PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
		activity.leader.onConnectionFailed(new ConnectionResult(4, resolution));
		// The resolution starts as an intent sender under request code 9001.
		assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// Starting the resolution does not sign in; only its result does.
		idle(); assertFalse(activity.leader.isSignedIn());
		// Billing does not claim 9001, so the result reaches Leader, which then signs in.
		activity.onActivityResult(9001, Activity.RESULT_OK, null);
		idle();
		assertTrue(activity.leader.isSignedIn());

		activity.leader.onConnectionFailed(new ConnectionResult(4, null));
		// With no resolution available, the failure ends in this alert.
		assertEquals("There was an issue with sign in.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
