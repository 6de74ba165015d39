// Stand-in for the Umeng analytics SDK (not rebuilt): writes each call to the Android log under the
// tag "Umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void setDebugMode(boolean debugMode) {
		Log.i("Umeng", "setDebugMode " + debugMode);
	}

	public static void updateOnlineConfig(Context context) {
		Log.i("Umeng", "updateOnlineConfig");
	}

	public static void onResume(Context context) {
		Log.i("Umeng", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("Umeng", "onPause");
	}
}
