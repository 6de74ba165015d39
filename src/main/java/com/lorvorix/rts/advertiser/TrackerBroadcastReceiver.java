package com.lorvorix.rts.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvorix.ext.DeviceHelper;

/**
 * Takes Google Play's install referrer. It is kept in memory and, as a backup that outlives the
 * process, as DeviceHelper's value AnalyticsBA2.
 */
public class TrackerBroadcastReceiver extends BroadcastReceiver {
	/**
	 * null until a referrer arrives in this process. The stored copy is never read back into it.
	 */
	private static String sAdReffer = null;

	public static String getAdReffer() {
		return sAdReffer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		Log.i("TrackerBroadcastReceiver", "referrer:" + referrer);
		// A broadcast without the extra leaves both copies as they were.
		if (referrer != null) {
			sAdReffer = referrer;
			// setValue commits, so the backup is on disk before onReceive returns.
			DeviceHelper.setValue(context, "AnalyticsBA2", referrer);
		}
	}
}
