/* Stand-in for the cocos2d-x Lua bridge: no Lua VM runs here, so a call to a global Lua function is logged. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String function, String value) {
		Log.d("Cocos2dxLuaJavaBridge", function + "(" + value + ")");
		return 0;
	}
}
