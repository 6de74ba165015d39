/*
 * Logs session start and end under the tag CloudAnalysis; the end line reports milliseconds since
 * onStart, or since boot if onStart never ran.
 */
package com.lorvorix.rts.util;

import android.os.SystemClock;
import android.util.Log;

public class CloudAnalysisManager {
	public static final String TAG = "CloudAnalysis";
	private static long sSessionStart = 0;

	public static void onStart() {
		sSessionStart = SystemClock.elapsedRealtime();
		Log.i(TAG, "session start");
	}

	public static void onFinished() {
		Log.i(TAG, "session end after " + (SystemClock.elapsedRealtime() - sSessionStart) + " ms");
	}
}
