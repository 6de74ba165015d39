package com.lorvorix.ext;

import android.app.Activity;
import android.util.Log;

import java.io.File;

public class OBBManager {
	/**
	 * True while the main expansion file is missing. Google Play downloads it; the app only looks.
	 */
	public static boolean needDownloadOBB(Activity activity) {
		// For versionCode 1 this is main.1.<package>.obb in getObbDir(). Launch.putObb builds the
		// same name.
		File obb = new File(activity.getObbDir(), "main." + DeviceHelper.getVersionCode() + "."
				+ activity.getPackageName() + ".obb");
		boolean need = !obb.isFile();
		Log.d("OBBManager", "needDownloadOBB " + obb + ": " + need);
		return need;
	}
}
