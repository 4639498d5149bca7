/*
 * Lets Java report a finished purchase to the Lua game, which BillingTest sees as
 * payluaBack(true,pencil_pack).
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JniHelperBack {
	/**
	 * Hands a purchase result to the Lua game as "result,productId".
	 */
	public static void payluaBack(String result, String productId) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("payluaBack",
				result + "," + productId);
	}
}
