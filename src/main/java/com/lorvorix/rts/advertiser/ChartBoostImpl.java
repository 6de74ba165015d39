package com.lorvorix.rts.advertiser;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

/**
 * Hands the activity's lifecycle on to Chartboost once init has started it; before that each step
 * does nothing, as when onCreate returns early for the OBB download.
 */
public class ChartBoostImpl {
	private static ChartBoostImpl sInstance = null;
	private boolean mStarted = false;

	/**
	 * synchronized so that two threads asking at once cannot make two instances.
	 */
	public static synchronized ChartBoostImpl getInstance() {
		if (sInstance == null) {
			sInstance = new ChartBoostImpl();
		}
		return sInstance;
	}

	public void init(Activity activity) {
		Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.onCreate(activity);
		// Set last, so if startWithAppId or onCreate throws, the later lifecycle steps stay
		// no-ops.
		mStarted = true;
	}

	public void onStart(Activity activity) {
		if (mStarted) {
			Chartboost.onStart(activity);
		}
	}

	public void onAppResume(Activity activity) {
		if (mStarted) {
			Chartboost.onResume(activity);
		}
	}

	public void onAppPause(Activity activity) {
		if (mStarted) {
			Chartboost.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (mStarted) {
			Chartboost.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (mStarted) {
			Chartboost.onDestroy(activity);
			// Cleared so that later calls do nothing until init runs again, and a second onDestroy
			// is not handed on.
			mStarted = false;
		}
	}
}
