/*
 * Gathers device, app and locale facts for the game and keeps two identifiers in the private
 * SharedPreferences named DeviceHelper. The device id and the push installation id are each made
 * on first request and stored. Later calls and later launches then get the same value back. Reads
 * use the running BattleAlert activity as their Context, while setValue takes any Context.
 * Package, metadata, IMEI and MAC lookups catch any Exception and fall back to an empty string or
 * zero.
 */
package com.lorvorix.ext;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lorvorix.rts.BattleAlert;

import java.util.Locale;
import java.util.UUID;

import org.OpenUDID.OpenUDID_manager;

public class DeviceHelper {
	public static final String TAG = "DeviceHelper";
	private static final String KEY_DEVICE_ID = "DeviceId";
	private static final String KEY_PUSH_ID = "PushInstallationId";

	/**
	 * Returns the live BattleAlert; when none is set, the preference and package calls that use it
	 * throw NullPointerException.
	 */
	private static Context getContext() {
		return BattleAlert.getInstance();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static String getValue(String key) {
		return getPreferences(getContext()).getString(key, null);
	}

	/**
	 * Takes a Context of its own so it works without the activity; commit writes the value before
	 * returning.
	 */
	public static void setValue(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getStoredDeviceId() {
		return getValue(KEY_DEVICE_ID);
	}

	/**
	 * An empty or missing stored id is replaced by an OpenUDID, which is stored so later calls and
	 * launches return that same value.
	 */
	public static String getDeviceId() {
		String deviceId = getStoredDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = OpenUDID_manager.getOpenUDID();
			setValue(getContext(), KEY_DEVICE_ID, deviceId);
		}
		return deviceId;
	}

	public static String registerPush() {
		String installationId = getValue(KEY_PUSH_ID);
		// Only null starts a new id here, so a stored empty string is returned as it is.
		if (installationId == null) {
			installationId = UUID.randomUUID().toString();
			setValue(getContext(), KEY_PUSH_ID, installationId);
		}
		return installationId;
	}

	private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
		return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
	}

	public static String getVersionName() {
		try {
			return getPackageInfo().versionName;
		} catch (Exception e) {
			Log.e(TAG, "getVersionName error:" + e);
			return "";
		}
	}

	public static int getVersionCode() {
		try {
			return getPackageInfo().versionCode;
		} catch (Exception e) {
			Log.e(TAG, "getVersionCode error:" + e);
			return 0;
		}
	}

	/**
	 * A manifest with no meta-data leaves metaData null; the resulting NullPointerException gives
	 * an empty string, while an absent key gives null.
	 */
	public static String getMetaData(String key) {
		try {
			return getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (Exception e) {
			Log.e(TAG, "getMetaData error:" + e);
			return "";
		}
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceSDKVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Any exception, such as a denied permission, and a null id both give an empty string.
	 */
	public static String getIMEI() {
		try {
			String imei = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMacAddress() {
		try {
			String mac = ((WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	// screen width and height in pixels, in the "key":"value", form of the device info
	public static void setOtherDeviceInfo(BattleAlert activity, StringBuilder deviceInfo) {
		// Each entry ends with a comma, so the caller must close the object; a 1080 by 1920 screen
		// adds "sw":"1080","sh":"1920",.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		deviceInfo.append(String.format("\"%s\":\"%d\",", "sw", metrics.widthPixels));
		deviceInfo.append(String.format("\"%s\":\"%d\",", "sh", metrics.heightPixels));
	}
}
