/*
 * Robolectric tests of buying through JniHelperManager.googlePay. The purchase screen is an intent
 * started for result, and the test answers it with receiveResult, which reaches Billing through
 * AppActivity.onActivityResult. What reaches Lua is read from the bridge's log.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.AppActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	AppActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = launch().get();
	}

	Intent purchaseScreen() {
		// Each call consumes the started intent, so it sees only screens opened since the last
		// call, or null if there are none.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		return started == null ? null : started.intent;
	}

	@Test
	public void paidProductReachesLuaAndIsThenOwned() {
		JniHelperManager.googlePay("pencil_pack");
		Intent screen = purchaseScreen();
		assertEquals("pencil_pack", screen.getStringExtra("sku"));
		// Opening the purchase screen alone tells Lua nothing.
		assertTrue(logs("Cocos2dxLuaJavaBridge").isEmpty());

		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"pencil_pack\"}"));
		assertEquals(List.of("payluaBack(true,pencil_pack)"), logs("Cocos2dxLuaJavaBridge"));

		JniHelperManager.googlePay("pencil_pack");
		// An owned product opens no screen, yet it is reported to Lua again, which makes two
		// bridge calls.
		assertNull(purchaseScreen());
		assertEquals(2, logs("Cocos2dxLuaJavaBridge").size());
	}

	@Test
	public void payIsIgnoredInProgressAndCancelTellsLuaNothing() {
		JniHelperManager.googlePay("pencil_pack");
		Intent screen = purchaseScreen();
		JniHelperManager.googlePay("eraser");
		// A second purchase made while one is still open is dropped.
		assertNull(purchaseScreen());

		shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
		// A cancel reaches Billing but sends nothing to Lua.
		assertTrue(logs("Cocos2dxLuaJavaBridge").isEmpty());
		JniHelperManager.googlePay("pencil_pack");
		// The cancel ended the purchase in progress, so a new one opens its screen.
		assertNotNull(purchaseScreen());
	}
}
