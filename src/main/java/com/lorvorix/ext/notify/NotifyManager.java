/*
 * Clears push state: empties the ParseMsgCache preferences and cancels every notification this app
 * has posted.
 */
package com.lorvorix.ext.notify;

import android.app.NotificationManager;
import android.content.Context;

public class NotifyManager {
	// the push messages kept until the game reads them
	public static final String PARSE_MSG_CACHE = "ParseMsgCache";

	/**
	 * commit removes all keys before returning, so a read right after sees an empty store.
	 */
	public static void clearParseMsgCached(Context context) {
		context.getSharedPreferences(PARSE_MSG_CACHE, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void clearNotify(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
