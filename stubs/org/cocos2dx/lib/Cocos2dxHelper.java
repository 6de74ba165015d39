// Stand-in for cocos2d-x's Cocos2dxHelper: the key-value store over the app's SharedPreferences.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
	private static Context sContext;

	static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	private static SharedPreferences prefs() {
		return sContext.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
	}

	public static String getStringForKey(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}

	// commit, not apply: this is called from a background thread.
	public static void setStringForKey(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
