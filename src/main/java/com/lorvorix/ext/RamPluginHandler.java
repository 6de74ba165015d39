package com.lorvorix.ext;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvorix.rts.BattleAlert;

/**
 * Takes the plugin messages that BattleAlert.sendMessage posts, on the main thread.
 */
public class RamPluginHandler extends Handler {
	public RamPluginHandler() {
		// Bound to the main looper, so messages posted from any thread run on the UI thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// With no activity, the message is dropped without a log.
		BattleAlert activity = BattleAlert.getInstance();
		if (activity != null) {
			activity.traceLog(String.format("RamPluginHandler.handleMessage[%d]->[%s]", msg.what, msg.obj));
		}
	}
}
