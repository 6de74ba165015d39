// Stand-in for the Facebook SDK (sign-in service, not rebuilt): writes each call to the Android log
// under the tag "FacebookSdk".
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "sdkInitialize");
	}

	public static void setApplicationName(String applicationName) {
		Log.i("FacebookSdk", "setApplicationName " + applicationName);
	}
}
