// Stand-in for the Play Games sign-in helper (sign-in service, not rebuilt): writes each call to the
// Android log under the tag "GameService".
package com.google.android.gms;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GoogleGameServiceHelper {
	private static final String TAG = "GameService";

	public GoogleGameServiceHelper(Activity activity) {
		Log.i(TAG, "created");
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "connect");
	}

	public void onStop() {
		Log.i(TAG, "disconnect");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
