// Stand-in for the Testin crash-report SDK (not rebuilt): writes each call to the Android log under
// the tag "Testin".
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {
	private static final String TAG = "Testin";

	public static void init(Context context, String appKey, String channel) {
		Log.i(TAG, "init " + appKey + " " + channel);
	}

	public static void setUserInfo(String userInfo) {
		Log.i(TAG, "setUserInfo " + userInfo);
	}

	public static void setLocalDebug(boolean localDebug) {
		Log.i(TAG, "setLocalDebug " + localDebug);
	}

	public static void leaveBreadcrumb(String breadcrumb) {
		Log.i(TAG, "leaveBreadcrumb " + breadcrumb);
	}
}
