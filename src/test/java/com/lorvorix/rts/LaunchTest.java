package com.lorvorix.rts;

import static com.lorvorix.rts.Launch.initData;
import static com.lorvorix.rts.Launch.launch;
import static com.lorvorix.rts.Launch.launcherIntent;
import static com.lorvorix.rts.Launch.logged;
import static com.lorvorix.rts.Launch.putObb;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.Profile;
import com.hts.es.R;
import com.lorvorix.ext.DeviceHelper;
import com.lorvorix.ext.notify.NotifyManager;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunMakesDeviceIdAndSendsDeviceInfo() throws Exception {
		putObb();
		launch(launcherIntent());
		JSONObject info = initData();
		for (String key : new String[] { "push", "osm", "osp", "osf", "dn", "dv", "os_sdk", "c", "l",
				"imei", "mac", "vn", "vc", "gmail", "aid", "sw", "sh" }) {
			assertTrue(key, info.has(key));
		}
		assertTrue(info.getString("id").matches("[0-9a-f]+"));
		assertEquals("1", info.getString("vc"));
		assertEquals("google_play", info.getString("ch"));
		assertEquals("http://localhost:8080/gameservice", info.getString("url"));
		assertEquals("Green Army Strike", info.getString("name"));
		assertTrue(logged("Testin").contains("leaveBreadcrumb BA.onCreate.udid.sync"));
	}

	@Test
	public void keptDeviceIdIsSentAtOnce() throws Exception {
		putObb();
		DeviceHelper.setValue(app, "DeviceId", "kept-id");
		launch(launcherIntent());
		assertEquals("kept-id", initData().getString("id"));
		assertFalse(logged("Testin").contains("leaveBreadcrumb BA.onCreate.udid.sync"));
	}

	@Test
	public void launchExtrasOverrideIdAndUrlEscaped() throws Exception {
		putObb();
		String deviceId = "a\"b\\c\n\u0001d";
		launch(launcherIntent().putExtra("DeviceId", deviceId).putExtra("ServerId", "srv\"2"));
		JSONObject info = initData();
		assertEquals(deviceId, info.getString("id"));
		assertEquals("srv\"2", info.getString("url"));
	}

	@Test
	public void launchFromNotificationLogsInByNotification() throws Exception {
		putObb();
		launch(launcherIntent().putExtra("Elex_Notify", "msg"));
		assertTrue(logged("native").contains("nativeLoginByNotifyMsg()"));
		assertTrue(logged("AppsFlyerLib").contains(
				"trackEvent af_opened_from_push_notification {af_description=Elex_Notify}"));
	}

	@Test
	public void missingExpansionFileSkipsSetupButNotLifecycle() throws Exception {
		BattleAlert activity = launch(launcherIntent()).get();
		assertTrue(logged("native").isEmpty());
		assertTrue(logged("Testin").contains("leaveBreadcrumb BA.onResume.end"));
		try {
			activity.getGameServiceHelper();
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void installReferrerBackupGoesToAppsFlyerBeforeInstall() throws Exception {
		putObb();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=ad"));
		shadowOf(Looper.getMainLooper()).idle();
		launch(launcherIntent());
		assertTrue(logged("AppsFlyerLib").contains("sendTracking install referrer=utm_source=ad"));
	}

	@Test
	public void referrerOfAppsFlyerIsKept() throws Exception {
		putObb();
		app.getSharedPreferences("appsflyer-data", 0).edit().putString("referrer", "af").commit();
		DeviceHelper.setValue(app, "AnalyticsBA2", "backup");
		launch(launcherIntent());
		assertTrue(logged("AppsFlyerLib").contains("sendTracking install referrer=af"));
	}

	@Test
	public void appFactsComeFromManifest() throws Exception {
		putObb();
		launch(launcherIntent());
		assertEquals("google_play", BattleAlert.getChannel());
		assertEquals(R.drawable.icon, BattleAlert.getAppIcon());
		assertEquals("Green Army Strike", BattleAlert.getAppName());
		assertTrue(BattleAlert.getInstance().isRelease());
	}

	@Test
	public void abTestValuesReachNative() throws Exception {
		putObb();
		launch(launcherIntent());
		assertTrue(logged("native").contains("nativeSetABTestValue(ABTestPersianRechargeGear, true)"));
		assertTrue(logged("native").contains("nativeSetABTestValue(TestPersianGear2, true)"));
		assertTrue(logged("native").contains("nativeSetABTestValue(ABTestPerian2ndTime, true)"));
	}

	@Test
	public void facebookStartsWithAppNameAndTracksProfile() throws Exception {
		putObb();
		ActivityController<BattleAlert> controller = launch(launcherIntent());
		assertTrue(logged("FacebookSdk").contains("setApplicationName Green Army Strike"));
		Profile.setCurrentProfile(new Profile("42", "Ann"));
		int trackers = Collections.frequency(logged("fb"), "fb onCurrentProfileChanged id 42");
		assertTrue(trackers > 0);
		controller.pause().stop().destroy();
		Profile.setCurrentProfile(new Profile("43", "Bob"));
		assertEquals(trackers - 1, Collections.frequency(logged("fb"), "fb onCurrentProfileChanged id 43"));
	}

	@Test
	public void notificationsAndPushCacheClearedAtLaunch() throws Exception {
		putObb();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(1, new Notification());
		app.getSharedPreferences(NotifyManager.PARSE_MSG_CACHE, 0).edit().putString("m", "push").commit();
		launch(launcherIntent());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertTrue(app.getSharedPreferences(NotifyManager.PARSE_MSG_CACHE, 0).getAll().isEmpty());
	}

	@Test
	public void contentIsGlSurfaceView565With16Depth8Stencil() throws Exception {
		putObb();
		BattleAlert activity = launch(launcherIntent()).get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) content.getChildAt(0);
		assertArrayEquals(new int[] { 5, 6, 5, 0, 16, 8 }, view.eglConfig);
	}
}
