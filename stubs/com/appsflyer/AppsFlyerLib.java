// Stand-in for the AppsFlyer SDK (attribution service, not rebuilt): writes what it is handed to the
// Android log under the tag "AppsFlyerLib".
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";

	public static void setAppsFlyerKey(String key) {
		Log.i(TAG, "setAppsFlyerKey " + key);
	}

	public static void sendTracking(Context context) {
		// Only logs; the real SDK reports the install to AppsFlyer.
		Log.i(TAG, "sendTracking install referrer=" + AppsFlyerProperties.getInstance().getReferrer(context));
	}

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i(TAG, "sendTrackingWithEvent " + eventName + " " + eventValue);
	}

	public static void onActivityResume(Activity activity) {
		Log.i(TAG, "onActivityResume");
	}

	public static void onActivityPause(Activity activity) {
		Log.i(TAG, "onActivityPause");
	}
}
