/*
 * Android activity that hosts the cocos2d-x Lua game. On creation it builds a Leader for sign-in,
 * scores and achievements, a Billing for purchases and an analytics Tracker, then registers itself
 * with JniHelperManager, which is how the tests reach it. Its public methods only forward to those
 * three objects, and its lifecycle callbacks pass start, stop, results and destruction on to them.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	Leader leader;
	Billing billing;
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leader = new Leader(this);
		billing = new Billing(this);
		tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
		JniHelperManager.getInstance().setActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		leader.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		leader.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing sees every result first. Only results it does not claim reach the framework and
		// Leader, such as the sign-in resolution under 9001 in LeaderTest.
		if (!billing.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			leader.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		billing.dispose();
		JniHelperManager.getInstance().onDestroy();
		super.onDestroy();
	}

	public FrameLayout getmLayout() {
		return mFrameLayout;
	}

	public void showBoard() {
		leader.showBoard();
	}

	public void reportGameCenterScore(String score) {
		leader.reportGameCenterScore(score);
	}

	public void showAchievementUI() {
		leader.showAchievement();
	}

	public void unlockAchievement(String id) {
		leader.unlockAchievement(id);
	}

	public void buyProduct(String productId) {
		billing.buyProduct(productId);
	}

	public void trackerScreen(String screenName) {
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
