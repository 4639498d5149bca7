/*
 * Robolectric tests that launch AppActivity and drive it through JniHelperManager's static entry
 * points, as the Lua game would. Effects are read from the shadow activity's started intents, from
 * alert dialogs, and from the messages that the ad, analytics and Games classes write to the log.
 * launch, idle and logs are static so that BillingTest and LeaderTest can import and share them.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	AppActivity activity;

	/** Launches AppActivity as Android does, from a known state of the static flags, and lets it sign in. */
	static ActivityController<AppActivity> launch() throws Exception {
		// These private static flags of Leader outlive a single activity and test, so reflection
		// resets both to false before every launch.
		for (String name : new String[] { "mConnecting", "mShowBoard" }) {
			Field flag = Leader.class.getDeclaredField(name);
			flag.setAccessible(true);
			flag.setBoolean(null, false);
		}
		// BillingTest needs this to be false, or its first googlePay would open no purchase
		// screen.
		Billing.mIsInProgress = false;
		// setup() creates, starts and resumes the activity. The idle that follows runs the
		// onConnected that GoogleApiClient.connect posted, so the activity is signed in on return.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the messages logged under tag, oldest first, so a test can compare the exact calls
	 * made.
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Before
	public void setUp() throws Exception {
		activity = launch().get();
	}

	@Test
	public void startSignsInAndGameProxyReachesTheLaunchedActivity() {
		assertTrue(activity.leader.isSignedIn());
		JniHelperManager.gameProxy("JNI_SHOWACH", "");
		assertEquals("games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void shareCopiesTheImageToMountedStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Writes a three-byte image into the writable path, the app's files directory, where
		// shareTwitter looks it up by name.
		Files.write(new File(Cocos2dxHelper.getCocos2dxWritablePath(), "shot.png").toPath(), new byte[] { 1, 2, 3 });
		JniHelperManager.shareTwitter("my score", "shot.png");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("my score", sent.getStringExtra(Intent.EXTRA_TEXT));
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared Uri must point at a copy that holds the same bytes.
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(stream.getPath()).toPath()));
	}

	@Test
	public void shareClosesTheCopyWhenTheImageIsMissing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JniHelperManager.shareTwitter("my score", "missing.png");
		Uri stream = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		String copy = new File(stream.getPath()).getCanonicalPath();
		// On Linux, every descriptor the test process holds open is listed under /proc/self/fd.
		// None may resolve to the copy, which shows the copy was closed even though there was no
		// source image.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(copy, fd.getCanonicalPath());
		}
	}

	@Test
	public void shareStartsWithoutMountedStorage() {
		JniHelperManager.shareTwitter("my score", "shot.png");
		assertEquals("my score", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void adsShowTheLoadedInterstitialAndOneBanner() {
		JniHelperManager.gameProxy("JNI_INTERSTITIALA", "");
		// The interstitial is loaded before it is shown, both times for spot 2 of the media id.
		assertEquals(List.of("load YOUR_ADSTIR_MEDIA_ID/2", "showTypeA YOUR_ADSTIR_MEDIA_ID/2"), logs("AdstirInterstitial"));

		FrameLayout layout = activity.getmLayout();
		JniHelperManager.gameProxy("JNI_ADSTIRMRAIDVIEW", "");
		// A second show while a banner is already up adds nothing.
		JniHelperManager.gameProxy("JNI_ADSTIRMRAIDVIEW", "");
		assertEquals(1, layout.getChildCount());
		View banner = layout.getChildAt(0);
		// A zero width would make the position checks below pass trivially.
		assertTrue(layout.getWidth() > 0);
		// The banner sits at fixed fractions of the layout. For example, a 400-wide layout puts it
		// at x 96.875, give or take 0.01.
		assertEquals(layout.getWidth() * 0.2421875, banner.getX(), 0.01);
		assertEquals(layout.getHeight() * 0.8611111, banner.getY(), 0.01);
		JniHelperManager.gameProxy("JNI_ROMOVERAIDVIEW", "");
		assertEquals(0, layout.getChildCount());
		JniHelperManager.gameProxy("JNI_ADSTIRMRAIDVIEW", "");
		// After removal a new banner view is made, rather than the old one being put back.
		assertNotSame(banner, layout.getChildAt(0));
	}

	@Test
	public void unknownCodeShowsAnAlert() {
		JniHelperManager.gameProxy("JNI_NOTHING", "");
		// Any code that gameProxy does not know ends in an alert that names it.
		assertEquals("jniContent code is error:JNI_NOTHING",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void trackerScreenSendsAScreenViewForEachName() {
		JniHelperManager.gameProxy("JNI_TRACKERSCREEN", "title");
		JniHelperManager.gameProxy("JNI_TRACKERSCREEN", "stage");
		List<String> hits = logs("Tracker");
		assertEquals(2, hits.size());
		// Each hit carries the screen name that was set just before it was sent.
		assertTrue(hits.get(0).contains("screenview") && hits.get(0).endsWith("screen=title"));
		assertTrue(hits.get(1).endsWith("screen=stage"));
	}
}
