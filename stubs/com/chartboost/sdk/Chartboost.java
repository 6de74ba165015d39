// Stand-in for the Chartboost ad SDK (not rebuilt): writes each call to the Android log under the tag
// "Chartboost". It opens no ad view, so it never takes the back key.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId " + appId + " " + appSignature);
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static boolean onBackPressed() {
		Log.i(TAG, "onBackPressed");
		return false;
	}
}
