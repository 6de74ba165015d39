// Stand-in for the Helpshift support SDK (not rebuilt): writes the call to the Android log.
package com.helpshift;

import android.app.Activity;
import android.util.Log;

public class HelpshiftBridge {
	public static void init(Activity activity) {
		Log.i("Helpshift", "init");
	}
}
