// Small replacement for the OpenUDID library: the device's id, made once (random 64-bit hex) and kept
// in SharedPreferences.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class OpenUDID_manager {
	private static String sOpenUDID;

	public interface OpenUDIDMgrListener {
		void onInitialized();
	}

	public static void sync(Context context, OpenUDIDMgrListener listener) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		String id = prefs.getString("openudid", null);
		if (id == null) {
			id = Long.toHexString(new SecureRandom().nextLong());
			prefs.edit().putString("openudid", id).commit();
		}
		sOpenUDID = id;
		listener.onInitialized();
	}

	public static String getOpenUDID() {
		return sOpenUDID;
	}
}
