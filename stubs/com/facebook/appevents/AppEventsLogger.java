// Stand-in for the Facebook SDK's app events (not rebuilt): writes each call to the Android log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + applicationId);
	}
}
