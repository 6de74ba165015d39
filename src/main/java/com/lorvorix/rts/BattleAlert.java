/*
 * Hosts the game as a cocos2d-x activity: it builds the GL surface, starts the analytics,
 * attribution, crash-reporting, help, social, game-services and ad libraries in onCreate, and
 * forwards each lifecycle callback to the libraries that need it. Once a device id exists, either
 * already stored or after the OpenUDID sync calls back, initGameData gathers device, build,
 * account, advertising and channel details into a JSON string and hands it to native code through
 * initData. A static m_instance is set in onCreate and onNewIntent and cleared in onDestroy, and
 * static helpers and sendMessage reach the activity through it. Several of these helpers
 * dereference m_instance directly, so they must only run while the activity exists.
 */
package com.lorvorix.rts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cocos2dx.ext.Native;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.chartboost.sdk.Chartboost;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.GoogleGameServiceHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.helpshift.HelpshiftBridge;
import com.hts.es.R;
import com.leanplum.Leanplum;
import com.leanplum.annotations.Variable;
import com.leanplum.callbacks.VariablesChangedCallback;
import com.lorvorix.ext.DeviceHelper;
import com.lorvorix.ext.OBBManager;
import com.lorvorix.ext.RamPluginHandler;
import com.lorvorix.ext.RequestCodeMaker;
import com.lorvorix.ext.UpdateHelper;
import com.lorvorix.ext.notify.NotifyManager;
import com.lorvorix.inapp.GooglePurchase;
import com.lorvorix.rts.advertiser.ChartBoostImpl;
import com.lorvorix.rts.advertiser.TrackerBroadcastReceiver;
import com.lorvorix.rts.util.CloudAnalysisManager;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class BattleAlert extends Cocos2dxActivity {
	public static final String TAG = "BAActivity";
	public static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * onActivityResult reads this: purchase results go to the billing helper only while it equals
	 * "GooglePurchase".
	 */
	public static String DialogType = null;

	/**
	 * Set in onCreate and onNewIntent and cleared in onDestroy; null whenever no activity is
	 * alive, which sendMessage and log check for but getChannel, getAppIcon, getAppName and toast
	 * do not.
	 */
	private static BattleAlert m_instance = null;
	/**
	 * Created late in onCreate, so it is null before that point and stays null when onCreate
	 * returns early for an expansion-file download; sendMessage then drops messages.
	 */
	private RamPluginHandler theMsgHandler = null;
	/**
	 * Fetched with GET_META_DATA so getChannel can read manifest meta-data; stays null if the
	 * lookup fails, which makes isRelease take its fallback.
	 */
	private ApplicationInfo appInfo = null;

	/**
	 * Filled from the SERVER_URL meta-data in initGameData; until then isRelease's fallback
	 * compares against an empty string.
	 */
	public String mStrServerUrl = "";

	/**
	 * True between onResume and onPause.
	 */
	private boolean fbIsResumed = false;
	boolean isFBStateChange = false;

	// values read from /system/build.prop
	private String sysMODEL = null;
	private String sysPRODUCT = null;
	private String sysFINGERPRINT = null;

	/**
	 * Created first in onCreate on the UI thread, so Runnables that toast posts here run on the UI
	 * thread.
	 */
	private Handler mHandler;
	/**
	 * Stays null if its constructor throws or onCreate returns early; lifecycle callbacks skip it
	 * when null, while getGameServiceHelper throws.
	 */
	private GoogleGameServiceHelper mGameServiceHelper;
	/**
	 * Key under which the advertising id is cached in the cocos2d-x key-value store by
	 * getAdvertisingId.
	 */
	public static final String PREFER_KEY_ADVERTISINGID = "AdvertisingId";

	/**
	 * A build counts as release when the manifest is not debuggable; if appInfo is null, reading
	 * its flags throws, and the method falls back to whether mStrServerUrl equals "release".
	 */
	public boolean isRelease() {
		boolean isRelease;
		try {
			isRelease = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
		} catch (Exception e) {
			isRelease = "release".equals(mStrServerUrl);
		}

		return isRelease;
	}

	/**
	 * Same as traceLog(log, false): local log and crash breadcrumb only, nothing sent to
	 * AppsFlyer.
	 */
	public void traceLog(String log) {
		traceLog(log, false);
	}

	/**
	 * Each sink sits in its own try so a failing library cannot stop the others or the caller; log
	 * prints only in non-release builds. With the flag set, the text goes out as the
	 * af_description of an "af_login" event.
	 */
	public void traceLog(String log, boolean isSendToAppflyer) {
		try {
			log(log);
		} catch (Exception ex) {
		}
		try {
			TestinAgent.leaveBreadcrumb(log);
		} catch (Exception ex) {
		}
		if (isSendToAppflyer) {
			try {
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_content_type",
						"MainActivity");
				eventValue.put("af_description", log);
				AppsFlyerLib
						.trackEvent(getApplicationContext(), "af_login", eventValue);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Throws instead of returning null, so callers fail at once when construction failed or
	 * onCreate exited early.
	 */
	public GoogleGameServiceHelper getGameServiceHelper() {
		if (mGameServiceHelper == null) {
			throw new IllegalStateException("mGameServiceHelper is null");
		} else {
			return mGameServiceHelper;
		}
	}

	public RamPluginHandler getPluginHandler() {
		return theMsgHandler;
	}

	public boolean onAppExit() {
		return true;
	}

	/**
	 * Does nothing below KitKat. It starts from the current flags so unrelated bits survive, then
	 * for each flag the API level supports sets the bit and clears it again when show is true. For
	 * example, show=false on KitKat adds hide-navigation, fullscreen and immersive-sticky, and
	 * show=true removes all three.
	 */
	public void setSystemUIVisible(boolean show) {
		int new_ui_options;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		} else {
			View view = this.getWindow().getDecorView();
			int flags = view.getSystemUiVisibility();
			// The immersive check only feeds the log lines below; the new flags do not depend on
			// it.
			boolean isImmersiveModeEnabled = ((flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == flags);
			if (isImmersiveModeEnabled) {
				Log.i(TAG, "Is immersive mode mode on. ");
			} else {
				Log.i(TAG, "Is immersive mode mode off.");
			}
			new_ui_options = flags;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				new_ui_options = new_ui_options | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				if (show) {
					new_ui_options = new_ui_options & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				new_ui_options = new_ui_options
						| View.SYSTEM_UI_FLAG_FULLSCREEN;
				if (show) {
					new_ui_options = new_ui_options
							& ~View.SYSTEM_UI_FLAG_FULLSCREEN;
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				new_ui_options = new_ui_options
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				if (show) {
					new_ui_options = new_ui_options
							& ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				}
			}
			view.setSystemUiVisibility(new_ui_options);
		}
	}

	/**
	 * Called directly from onCreate or later from the OpenUDID sync callback, so initGameData runs
	 * only once a device id exists. Crash reporting is initialised afterwards with that id as user
	 * info; release builds use a different app key and switch local debugging off.
	 */
	private void onDeviceIdInitialized() {
		traceLog("BA.onCreate.IGD.begin", true);

		initGameData();

		traceLog("BA.onCreate.IGD.end", true);
		// TestIn crash reporting
		if (isRelease()) {
			Log.d(TAG, "releasebuild");
			TestinAgent.init(this, "YOUR_TESTIN_RELEASE_APP_KEY",
					"android_market_global");
			TestinAgent.setUserInfo(DeviceHelper.getDeviceId());
			TestinAgent.setLocalDebug(false);
		} else {
			Log.d(TAG, "debugbuild");
			TestinAgent.init(this, "YOUR_TESTIN_DEBUG_APP_KEY",
					"android_market_global");
			TestinAgent.setUserInfo(DeviceHelper.getDeviceId());
			TestinAgent.setLocalDebug(true);
		}
	}

	/**
	 * m_instance and appInfo are set before super.onCreate, so traceLog calls reached during the
	 * superclass setup, such as from onCreateView, already find them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		mHandler = new Handler();

		m_instance = this;

		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (Exception e) {
			if (e != null) {
				Log.d("debug", e.getMessage());
			}
		}

		// Fullscreen is requested before super.onCreate creates the content view.
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		traceLog("BA.onCreate.begin", true);

		// When the expansion file must be downloaded, the rest of the setup is skipped: no SDK
		// init, no plugin handler, no game data and no game-service helper.
		if (OBBManager.needDownloadOBB(this)) {
			return;
		}

		try {
			MobclickAgent.setDebugMode(true);
			MobclickAgent.updateOnlineConfig(this);
		} catch (Throwable t) {
		}
		try {
			initAppsFlyerSDK();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// OpenUDID: use the stored device id or sync a new one first
		String szUDID = DeviceHelper.getStoredDeviceId();
		// A non-empty stored id initialises game data at once; otherwise that waits for the sync
		// callback and may run after the rest of onCreate.
		if (szUDID != null && !szUDID.isEmpty()) {
			onDeviceIdInitialized();
		} else {
			traceLog("BA.onCreate.udid.sync");
			OpenUDID_manager
					.sync(getApplicationContext(),
							new OpenUDID_manager.OpenUDIDMgrListener() {
								@Override
								public void onInitialized() {
									onDeviceIdInitialized();
								}
							});
		}

		traceLog("BA.onCreate.SKBC");

		// hide status bar and navigation bar (4.4+)
		if (isAvaiableHideBarUI()) {
			// Hides the bars again each time system UI visibility changes, such as when a swipe
			// reveals them.
			getWindow()
					.getDecorView()
					.setOnSystemUiVisibilityChangeListener(
							new View.OnSystemUiVisibilityChangeListener() {
								@Override
								public void onSystemUiVisibilityChange(int visibility) {
									setSystemUIVisible(false);
								}
							});
			setSystemUIVisible(false);
		}

		// set cancel update.
		UpdateHelper.cancelUpdate = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		theMsgHandler = new RamPluginHandler();

		// iap
		GooglePurchase.mPurchaseShow = false;

		HelpshiftBridge.init(this);
		initFacebookSdk();
		abtestChangedHander();

		// A constructor failure is only printed and leaves the field null, which onStart, onStop
		// and onActivityResult check for.
		try {
			mGameServiceHelper = new GoogleGameServiceHelper(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		traceLog("BA.onCreate.L");

		// Throwable is caught so that errors, not just exceptions, from ad setup are reported
		// through the forwarded trace and do not abort onCreate.
		try {
			ChartBoostImpl.getInstance().init(this);
		} catch (Throwable e) {
			this.traceLog("BA.onCreate.CError", true);
		}

		traceLog("BA.onCreate.CN");

		// clear local notification cache
		clearNotify();

		traceLog("BA.onCreate.end", true);

		Log.d("com.lorvorix", "test launch by notification");
		// A launch from a local notification carries this extra; its value is only logged, and the
		// native login plus a push-open attribution event follow.
		if (getIntent().hasExtra("Elex_Notify")) {
			String notifyMsg = getIntent().getStringExtra("Elex_Notify");
			Log.d("com.lorvorix", "launch by Elex_Notify:" + notifyMsg);
			Native.nativeLoginByNotifyMsg();
			Log.d("com.lorvorix", "launch by Elex_Notify");
			try {
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_description",
						"Elex_Notify");
				AppsFlyerLib.trackEvent(getApplicationContext(),
						"af_opened_from_push_notification", eventValue);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Each library call is guarded on its own, so a failure in analytics or game services does not
	 * stop the later ones.
	 */
	@Override
	protected void onStart() {
		traceLog("BA.onStart.begin");
		super.onStart();

		try {
			CloudAnalysisManager.onStart();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mGameServiceHelper != null) {
			try {
				mGameServiceHelper.onStart(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// ~~ChartBoost
		ChartBoostImpl.getInstance().onStart(this);
		traceLog("BA.onStart.end");
	}

	/**
	 * Clears both the cached push messages and the shown notifications, using the application
	 * context.
	 */
	private void clearNotify() {
		NotifyManager.clearParseMsgCached(getApplicationContext());
		NotifyManager.clearNotify(getApplicationContext());
	}

	@Override
	public void onStop() {
		traceLog("BA.onStop.begin");
		super.onStop();

		if (mGameServiceHelper != null) {
			try {
				mGameServiceHelper.onStop();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// ~~ChartBoost
		ChartBoostImpl.getInstance().onStop(this);
		traceLog("BA.onStop.end");
	}

	@Override
	public void onBackPressed() {
		traceLog("BA.onBackPressed.begin");
		// ~~ChartBoost
		if (!Chartboost.onBackPressed()) {
			// If no Chartboost view exists, continue with a normal backpress
			super.onBackPressed();
			traceLog("BA.onBackPressed.end");
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		traceLog("BA.onCreateView.begin");
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// 5 red, 6 green, 5 blue, 0 alpha, 16 depth, 8 stencil
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		traceLog("BA.onCreateView.end");
		return glSurfaceView;
	}

	public static BattleAlert getInstance() {
		return m_instance;
	}

	/**
	 * Message.obtain binds the message to the plugin handler with what=msgID and obj=arg; with no
	 * activity or handler the message is dropped without notice.
	 */
	public static void sendMessage(int msgID, Object arg) {
		// 444444 re-sends test data to native instead of a plugin message
		if (444444 == msgID) {
			if (m_instance != null)
				m_instance.initData("TESTDATA");
		} else {
			if (m_instance != null && m_instance.theMsgHandler != null) {
				Message msg = Message.obtain(m_instance.theMsgHandler, msgID, arg);
				m_instance.theMsgHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Same routing as the overload above, but the message carries no payload.
	 */
	public static void sendMessage(int msgID) {
		// 444444 re-sends test data to native instead of a plugin message
		if (444444 == msgID) {
			if (m_instance != null)
				m_instance.initData("TESTDATA");
		} else {
			if (m_instance != null && m_instance.theMsgHandler != null) {
				m_instance.theMsgHandler.sendEmptyMessage(msgID);
			}
		}
	}

	/**
	 * Implemented in the native game library; receives the JSON device info from initGameData or
	 * the literal "TESTDATA".
	 */
	private native void initData(String structData);

	/**
	 * Codes of the 9001 type go to the superclass and the game-service helper. Any other code
	 * reaches the billing helper only while DialogType is "GooglePurchase" and the code is of the
	 * 10000 type, and the superclass receives it only if that helper did not handle it. Every
	 * non-9001 result resets mPurchaseShow, which isShowPurchasingIAB reports.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		traceLog(String.format("BA.onActivityResult.begin[%d]->[%d]", requestCode,
				resultCode));
		if (RequestCodeMaker.isRequestCodeInType(
				9001, requestCode)) {
			super.onActivityResult(requestCode, resultCode, data);
			if (mGameServiceHelper != null) {
				Log.i(TAG, "game service helper onActivityResult");
				mGameServiceHelper.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			if ((DialogType != null)
					&& (DialogType.equals("GooglePurchase"))
					&& RequestCodeMaker.isRequestCodeInType(
							10000, requestCode)) {
				// iap
				if (!GooglePurchase.mHelper.handleActivityResult(requestCode,
						resultCode, data)) {
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
			GooglePurchase.mPurchaseShow = false;
		}

		traceLog("BA.onActivityResult.end");
	}

	@Override
	protected void onResume() {
		traceLog("BA.onResume.begin");

		super.onResume();
		// Re-applies the hidden bars each time the activity returns to the front.
		setSystemUIVisible(false);
		AppsFlyerLib.onActivityResume(this);
		// Umeng session tracking runs only in release builds, matching onPause.
		if (this.isRelease()) {
			MobclickAgent.onResume(this);
		}

		// Same API-level cutoff as initFacebookSdk, so the app is only activated where the SDK was
		// initialised.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				Log.e("fb", "fb ad activateApp beign ");
				String FACEBOOK_APP_ID = this.getResources().getString(
						R.string.fb_app_id);
				AppEventsLogger.activateApp(this, FACEBOOK_APP_ID);
				Log.e("fb", "fb ad activateApp end ");
			} catch (Exception e) {
				Log.e("fb", "fb ad error");
				e.printStackTrace();
			}
		}

		fbIsResumed = true;
		// ~~ChartBoost
		ChartBoostImpl.getInstance().onAppResume(this);
		traceLog("BA.onResume.end");
	}

	@Override
	protected boolean isShowPurchasingIAB() {
		return GooglePurchase.mPurchaseShow;
	}

	@Override
	protected void onPause() {
		traceLog("BA.onPause.begin");

		super.onPause();
		AppsFlyerLib.onActivityPause(this);
		if (this.isRelease()) {
			MobclickAgent.onPause(this);
		}
		fbIsResumed = false;
		// ~~Chartboost
		ChartBoostImpl.getInstance().onAppPause(this);
		traceLog("BA.onPause.end");
	}

	/**
	 * Clears m_instance after the billing helper is disposed, so later static calls see no
	 * activity; the profile tracker is stopped only if one was created.
	 */
	@Override
	protected void onDestroy() {
		traceLog("BA.onDestroy.begin", true);

		super.onDestroy();
		GooglePurchase.disposeIAB();

		m_instance = null;

		CloudAnalysisManager.onFinished();

		// ~ChartBoost
		ChartBoostImpl.getInstance().onDestroy(this);

		if (profileTracker != null) {
			profileTracker.stopTracking();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		traceLog("BA.onSaveInstanceState.begin");
		super.onSaveInstanceState(outState);
		traceLog("BA.onSaveInstanceState.end");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		traceLog("BA.onNewIntent.begin");
		super.onNewIntent(intent);

		UpdateHelper.cancelUpdate = true;
		// Keeps the static reference pointing at the activity that received the new intent.
		m_instance = this;

		traceLog("BA.onNewIntent.end");

	}

	/**
	 * Prints only when the text is non-null, an activity exists and the build is not release.
	 */
	public static void log(String strTrace) {
		if (strTrace != null && m_instance != null && !m_instance.isRelease()) {
			Log.d(TAG, strTrace);
		}
	}

	/**
	 * Needs a live activity, since getInstance is dereferenced at once; the dialog is built on the
	 * UI thread, so any thread may call this.
	 */
	public static void alert(final String msg) {
		getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(getInstance());
				bld.setMessage(msg);
				bld.setTitle("Alert");
				bld.setNeutralButton("OK", null);
				bld.create().show();
			}
		});
	}

	/**
	 * Prefers the RAM_CHANNEL meta-data from appInfo and falls back to DeviceHelper.getMetaData
	 * when appInfo or its meta-data bundle is missing.
	 */
	public static String getChannel() {
		return (m_instance.appInfo != null && m_instance.appInfo.metaData != null) ? m_instance.appInfo.metaData
				.getString("RAM_CHANNEL") : DeviceHelper
				.getMetaData("RAM_CHANNEL");
	}

	public static int getAppIcon() {
		return (m_instance.appInfo != null) ? m_instance.appInfo.icon : m_instance
				.getApplicationInfo().icon;
	}

	public static String getAppName() {
		return m_instance.getResources().getString(
				m_instance.getApplicationInfo().labelRes);
	}

	/**
	 * Builds the JSON by hand, each entry as "key":"value" followed by a comma, with the final
	 * "name" entry closing the object. Only the two intent extras pass through jsonEscape; other
	 * values are inserted as they are. Any exception skips initData entirely. It also sets
	 * mStrServerUrl, which the isRelease fallback reads.
	 */
	private void initGameData() {
		try {
			String strAppVersion = DeviceHelper.getVersionName();
			String szInstallationId = DeviceHelper.registerPush();
			String strChannel = getChannel();
			String gmailAddresses = getPrimaryGmailAddress();
			// The first call usually returns an empty string while a background fetch starts;
			// later launches read the cached id.
			String adIds = getAdvertisingId();
			// For example, English in the United States gives "en-US".
			String szLanguage = Locale.getDefault().getLanguage() + "-"
					+ Locale.getDefault().getCountry();

			// device info handed to native as a JSON object
			StringBuilder strBuilder = new StringBuilder(2048);
			strBuilder.append("{");
			// The push entry is left out when no installation id was returned.
			if (szInstallationId != null && szInstallationId.length() > 0) {
				strBuilder.append(String.format("\"%s\":\"%s\",", "push",
						szInstallationId));
				Log.d(TAG, "get parse installation id: " + szInstallationId);
			}

			// Must run before the three entries below so the build.prop fields are filled; each
			// entry falls back to the Build constant when its field is null.
			checkSys();

			Intent intent = getIntent();

			strBuilder.append(String.format("\"%s\":\"%s\",", "osm",
					(sysMODEL == null ? android.os.Build.MODEL : sysMODEL)));
			strBuilder
					.append(String.format("\"%s\":\"%s\",", "osp",
							(sysPRODUCT == null ? android.os.Build.PRODUCT
									: sysPRODUCT)));
			strBuilder.append(String.format("\"%s\":\"%s\",", "osf",
					(sysFINGERPRINT == null ? android.os.Build.FINGERPRINT
							: sysFINGERPRINT)));

			strBuilder.append(String.format("\"%s\":\"%s\",", "dn",
					DeviceHelper.getDeviceName()));
			strBuilder.append(String.format("\"%s\":\"%s\",", "dv",
					DeviceHelper.getDeviceVersion()));
			strBuilder.append(String.format("\"%s\":\"%s\",", "os_sdk",
					DeviceHelper.getDeviceSDKVersion()));
			strBuilder.append(String.format("\"%s\":\"%s\",", "c",
					DeviceHelper.getCountry()));
			strBuilder.append(String.format("\"%s\":\"%s\",", "l",
					DeviceHelper.getLanguage()));

			// Launch extras override the device id and, further down, the server url; they are
			// escaped because their text comes from the launching intent.
			if (intent != null && intent.hasExtra("DeviceId")) {
				strBuilder.append(String.format("\"%s\":\"%s\",", "id",
						jsonEscape(intent.getStringExtra("DeviceId"))));
			} else {
				strBuilder.append(String.format("\"%s\":\"%s\",", "id",
						DeviceHelper.getDeviceId()));
			}
			strBuilder.append(String.format("\"%s\":\"%s\",", "imei",
					DeviceHelper.getIMEI()));
			strBuilder.append(String.format("\"%s\":\"%s\",", "mac",
					DeviceHelper.getMacAddress()));

			strBuilder.append(String.format("\"%s\":\"%s\",", "vn", strAppVersion));
			strBuilder.append(String.format("\"%s\":\"%s\",", "vn", strAppVersion));
			// The version code is formatted with %d but placed in quotes, so native code receives
			// it as a string.
			strBuilder.append(String.format("\"%s\":\"%d\",", "vc",
					DeviceHelper.getVersionCode()));

			strBuilder.append(String.format("\"%s\":\"%s\",", "ch", strChannel));
			strBuilder.append(String.format("\"%s\":\"%s\",", "gmail",
					gmailAddresses));
			strBuilder.append(String.format("\"%s\":\"%s\",", "aid", adIds));
			// DeviceHelper gets the builder here to append its own entries before the url and
			// name.
			DeviceHelper.setOtherDeviceInfo(BattleAlert.getInstance(),
					strBuilder);

			mStrServerUrl = DeviceHelper.getMetaData("SERVER_URL");
			if (intent != null && intent.hasExtra("ServerId")) {
				strBuilder.append(String.format("\"%s\":\"%s\",", "url",
						jsonEscape(intent.getStringExtra("ServerId"))));
			} else {
				strBuilder.append(String.format("\"%s\":\"%s\",", "url",
						mStrServerUrl));
			}

			// The one entry without a trailing comma, so the closing brace ends the object.
			strBuilder.append(String.format("\"%s\":\"%s\"", "name",
					getAppName()));

			strBuilder.append("}");
			String strDeviceInfo = strBuilder.toString();
			initData(strDeviceInfo);

		} catch (Exception ex) {
		}
	}

	private static String jsonEscape(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\\') {
				sb.append("\\\\");
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads build.prop line by line; indexOf > 0 requires at least one character before the key,
	 * so "ro.product.model=X" matches at index 2. The whole line, key included, is stored, and a
	 * later matching line overwrites an earlier one. Any exception resets all three fields to null
	 * so the Build constants are used.
	 */
	private void checkSys() {
		try {
			String encoding = "ASCII";
			File file = new File("/system/build.prop");
			if (file.isFile() && file.exists()) {
				InputStreamReader read = new InputStreamReader(new FileInputStream(
						file), encoding);
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				while ((lineTxt = bufferedReader.readLine()) != null) {
					if (lineTxt.indexOf(".product.model=") > 0) {
						sysMODEL = lineTxt;
					} else if (lineTxt.indexOf(".build.fingerprint=") > 0) {
						sysFINGERPRINT = lineTxt;
					} else if (lineTxt.indexOf(".product.name=") > 0) {
						sysPRODUCT = lineTxt;
					}
				}
				bufferedReader.close();
			}
		} catch (Exception e) {
			sysMODEL = null;
			sysPRODUCT = null;
			sysFINGERPRINT = null;
		}
	}

	/**
	 * When AppsFlyer has no referrer but one is stored under AnalyticsBA2, it is written to the
	 * "appsflyer-data" preferences as "referrer" before sendTracking, so the install is reported
	 * with it. commit writes synchronously, so the value is in place before tracking starts; the
	 * broadcast referrer is only logged.
	 */
	private void initAppsFlyerSDK() {
		Log.i("AppsFlyer", "initAppsFlyerSDK");
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		final String referrer_appflyer = AppsFlyerProperties.getInstance()
				.getReferrer(getApplicationContext());
		final String referrer_ba = DeviceHelper.getValue("AnalyticsBA2");
		final String referrer_mem = TrackerBroadcastReceiver.getAdReffer();
		Log.i("AppsFlyer", "referrer_appflyer:" + referrer_appflyer
				+ " ,referrer_ba:" + referrer_ba + ",referrer_mem:" + referrer_mem);

		if (referrer_appflyer == null && referrer_ba != null) {
			SharedPreferences sharedPreferences = getApplicationContext()
					.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sharedPreferences.edit();
			e.putString("referrer", referrer_ba);
			e.commit();
		}
		Log.i(
				"AppsFlyer",
				"sendTracking install.."
						+ AppsFlyerProperties.getInstance().getReferrer(
								getApplicationContext()));
		AppsFlyerLib.sendTracking(getApplicationContext());
	}

	/**
	 * Null or empty values send nothing.
	 */
	public static void sendIAPSuccessEventToAppsFlyer(String sku_usdValue) {
		if (sku_usdValue != null && !sku_usdValue.isEmpty()) {
			AppsFlyerLib.sendTrackingWithEvent(getInstance()
					.getApplicationContext(), "purchase", sku_usdValue);
		}
	}
	public static String getPrimaryGmailAddress() {
		String address = "";
		Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+
		try {
			Account[] accounts = AccountManager.get(BattleAlert.getInstance())
					.getAccountsByType("com.google");
			for (int i = 0; i < accounts.length && i < 2; i++) {
				if (emailPattern.matcher(accounts[i].name).matches()) {
					address = address + ";" + accounts[i].name;
				}
			}
		} catch (Exception ex) {
			Log.e("Device.java", "getPrimaryGmailAddress error:" + ex.toString());
		}
		if (address.length() > 0) {
			address = address.substring(1);
		}
		return address;
	}

	/**
	 * Once set, no further fetch is started for the life of the process, even if the first fetch
	 * failed.
	 */
	private static boolean isGetingAdvertisingId = false;

	/**
	 * Returns the cached id when present. Otherwise it starts a background thread, because
	 * AdvertisingIdClient.getAdvertisingIdInfo must not run on the main thread, and returns "" at
	 * once; the thread stores the id for later calls.
	 */
	public static String getAdvertisingId() {
		String sAdId = Cocos2dxHelper.getStringForKey(PREFER_KEY_ADVERTISINGID, "");
		if (TextUtils.isEmpty(sAdId)) {
			if (isGetingAdvertisingId == false) {
				// fetch the id in the background; it is returned on a later call
				Thread thr = new Thread(new Runnable() {
					public void run() {
						try {
							if (BattleAlert.getInstance() != null) {
								AdvertisingIdClient.Info adInfo = AdvertisingIdClient
										.getAdvertisingIdInfo(BattleAlert.getInstance());
								String sAdId = adInfo.getId();
								Cocos2dxHelper.setStringForKey(PREFER_KEY_ADVERTISINGID,
										sAdId);
							}
						} catch (IOException e) {
							Log.d("!!========getAdvertsingID=========%s! ",
									"IOException");
						} catch (GooglePlayServicesNotAvailableException e) {
							Log.d("!!========getAdvertsingID=========%s! ",
									"GooglePlayServicesNotAvailableException");
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (GooglePlayServicesRepairableException e) {
							e.printStackTrace();
						}
					}
				});
				thr.start();
				isGetingAdvertisingId = true;
			}
			sAdId = "";
		}
		return sAdId;
	}


	/**
	 * Leanplum variables that keep their "true" defaults until server values arrive;
	 * abtestChangedHander passes their current values to native code.
	 */
	@Variable
	public static String ABTestPersianRechargeGear = "true";

	@Variable
	public static String TestPersianGear2 = "true";

	@Variable
	public static String ABTestPerian2ndTime = "true";

	/**
	 * On each Leanplum variables change, all three values are passed to native code on the GL
	 * thread, where the cocos2d-x game code runs.
	 */
	private void abtestChangedHander() {
		// register to get the callback when the variables changes
		Leanplum.addVariablesChangedHandler(new VariablesChangedCallback() {
			@Override
			public void variablesChanged() {
				// Notify Native
				runOnGLThread(new Runnable() {
					public void run() {
						Native.nativeSetABTestValue("ABTestPersianRechargeGear",
								ABTestPersianRechargeGear);
						Native.nativeSetABTestValue("TestPersianGear2", TestPersianGear2);
						Native.nativeSetABTestValue("ABTestPerian2ndTime",
								ABTestPerian2ndTime);
					}
				});
			}
		});
	}

	// immersive mode support
	public static boolean isAvaiableHideBarUI() {
		// Same KitKat cutoff that setSystemUIVisible uses for the immersive flags.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * True when the top activity's class name begins with this class's package name, so activities
	 * in subpackages count too; false when either name is missing.
	 */
	public static boolean isAppInForeground(Context context) {

		// The activities sit in this class's Java package, not under the application id.
		String packageName = BattleAlert.class.getPackage().getName();

		String topActivityClassName = getTopActivityName(context);
		boolean isForeground;
		if ((packageName != null) && (topActivityClassName != null)
				&& (topActivityClassName.startsWith(packageName))) {
			Log.d("debug", "isAppInForeground true");

			isForeground = true;
		} else {
			Log.d("debug", "isAppInForeground false");

			isForeground = false;
		}
		return isForeground;
	}

	/**
	 * Asks for a single running task and returns its top activity's class name, or null when the
	 * list is null or empty.
	 */
	public static String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if ((runningTaskInfos != null) && (!runningTaskInfos.isEmpty())) {
			ActivityManager.RunningTaskInfo topTaskInfo = runningTaskInfos.get(0);
			topActivityClassName = topTaskInfo.topActivity.getClassName();
		}

		return topActivityClassName;
	}

	/**
	 * content is a string resource id; the toast is posted to the UI-thread handler, so any thread
	 * may call this while an activity exists.
	 */
	public static void toast(final int content) {
		m_instance.mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(m_instance, content, Toast.LENGTH_LONG).show();
			}
		});
	}

	// === facebook login start ===
	protected ProfileTracker profileTracker;

	/**
	 * Runs only from Ice Cream Sandwich on, and catches Throwable so a missing or failing SDK does
	 * not abort onCreate; it also creates and starts the profile tracker.
	 */
	private void initFacebookSdk() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				Log.e("fb", "initFacebookSdk begin");
				FacebookSdk.sdkInitialize(this);
				FacebookSdk.setApplicationName("Green Army Strike");
				getProfileTracker();
				Log.e("fb", "initFacebookSdk end");
			} catch (Throwable t) {
				Log.e("fb", "initFacebookSdk Error");
				t.printStackTrace();

			}
		}
	}

	/**
	 * Creates and starts the tracker only on the first call; later calls return the same instance,
	 * and onDestroy stops it.
	 */
	public ProfileTracker getProfileTracker() {
		if (profileTracker == null) {
			profileTracker = new ProfileTracker() {
				@Override
				protected void onCurrentProfileChanged(Profile oldProfile,
						Profile currentProfile) {

					// A null current profile is only logged; a non-null one is logged with its id
					// and name.
					if (currentProfile != null) {
						Log.d("fb", "fb onCurrentProfileChanged id "
								+ currentProfile.getId());
						Log.d("fb", "fb onCurrentProfileChanged name "
								+ currentProfile.getName());

						final String id = currentProfile.getId();
						final String name = currentProfile.getName();
						runOnGLThread(new Runnable() {
							public void run() {
							}
						});

					} else {
						Log.d("fb", "fb onCurrentProfileChanged profile is null");
					}

				}
			};
			profileTracker.startTracking();
		}
		return profileTracker;
	}

	// === facebook login end ===

}
