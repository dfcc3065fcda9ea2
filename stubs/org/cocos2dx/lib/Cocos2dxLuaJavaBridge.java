/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge, which is not rebuilt here: there is no
 * Lua state, so a call to a Lua global function is logged, to show what Lua was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
		// This stub always returns 0, whatever the function; the engine's bridge runs the named
		// Lua function and returns what that call yields.
		return 0;
	}
}
