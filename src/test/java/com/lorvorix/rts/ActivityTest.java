/*
 * Robolectric tests of the BattleAlert activity with its expansion file in place. They cover
 * immersive mode and the hand-off of lifecycle events to the analytics, ad, game-service and
 * billing code. They also cover main-thread messages, activity-result routing, dialogs, account
 * lookup, foreground checks and release-only logging. Each test launches through Launch and mostly
 * checks Android log lines read by tag.
 */
package com.lorvorix.rts;

import static com.lorvorix.rts.Launch.launch;
import static com.lorvorix.rts.Launch.launcherIntent;
import static com.lorvorix.rts.Launch.logged;
import static com.lorvorix.rts.Launch.putObb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.hts.es.R;
import com.lorvorix.ext.UpdateHelper;
import com.lorvorix.inapp.GooglePurchase;
import com.lorvorix.inapp.util.IabHelper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
	/**
	 * The three flags that together mean the bars are hidden; tests mask the decor's visibility
	 * with them so other bits don't matter.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void expansionFile() throws Exception {
		// Runs before each test so onCreate finds the main expansion file and does its full setup
		// instead of stopping early.
		putObb();
	}

	@Test
	public void barsHiddenAndHiddenAgainOnChange() {
		BattleAlert activity = launch(launcherIntent()).get();
		View decor = activity.getWindow().getDecorView();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
		activity.setSystemUIVisible(true);
		assertEquals(0, decor.getSystemUiVisibility() & IMMERSIVE);
		// Reporting a change the way the system would must make the activity set the three flags
		// again.
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
	}

	@Test
	public void lifecycleHandedOn() {
		ActivityController<BattleAlert> controller = launch(launcherIntent());
		// setup runs create, start and resume, so each SDK must already have had its start or
		// resume call.
		assertTrue(logged("CloudAnalysis").contains("session start"));
		assertTrue(logged("GameService").contains("connect"));
		assertTrue(logged("Chartboost").contains("onStart"));
		assertTrue(logged("AppsFlyerLib").contains("onActivityResume"));
		assertTrue(logged("Umeng").contains("onResume"));
		assertTrue(logged("AppEventsLogger").contains("activateApp YOUR_FACEBOOK_APP_ID"));
		assertTrue(logged("Chartboost").contains("onResume"));

		// Reset first so the assertion proves that handling the new intent sets the flag.
		UpdateHelper.cancelUpdate = false;
		controller.newIntent(launcherIntent());
		assertTrue(UpdateHelper.cancelUpdate);
		// The static instance must still be the controller's activity after the new intent.
		assertSame(controller.get(), BattleAlert.getInstance());

		// Gives destroy a billing helper to dispose; afterwards the static field must be null.
		GooglePurchase.mHelper = new IabHelper(10001);
		controller.pause().stop().destroy();
		assertTrue(logged("Umeng").contains("onPause"));
		assertTrue(logged("GameService").contains("disconnect"));
		assertTrue(logged("Chartboost").contains("onStop"));
		assertTrue(logged("IabHelper").contains("dispose"));
		assertNull(GooglePurchase.mHelper);
		assertNull(BattleAlert.getInstance());
		// The second CloudAnalysis line, after session start, must be the end report with the
		// session length.
		assertTrue(logged("CloudAnalysis").get(1).startsWith("session end after"));
		assertTrue(logged("Chartboost").contains("onDestroy"));
	}

	@Test
	public void backKeyAsksChartboostFirst() {
		BattleAlert activity = launch(launcherIntent()).get();
		activity.onBackPressed();
		// Chartboost is offered the back key first; because it returns false, the activity goes on
		// to finish.
		assertTrue(logged("Chartboost").contains("onBackPressed"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nativeMessagesReachPluginHandlerOnMainThread() throws Exception {
		launch(launcherIntent());
		BattleAlert.sendMessage(7, "arg");
		BattleAlert.sendMessage(8);
		// Messages are posted to the main looper, not handled in place, so nothing is logged
		// before it is idled.
		assertFalse(logged("Testin").contains("leaveBreadcrumb RamPluginHandler.handleMessage[7]->[arg]"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Testin").contains("leaveBreadcrumb RamPluginHandler.handleMessage[7]->[arg]"));
		// Sent without an object, msg.obj is null and the handler's format prints null.
		assertTrue(logged("Testin").contains("leaveBreadcrumb RamPluginHandler.handleMessage[8]->[null]"));

		BattleAlert.sendMessage(444444, "ignored");
		assertTrue(logged("native").contains("initData(TESTDATA)"));
	}

	@Test
	public void activityResultsGoByRequestCodeFamily() {
		BattleAlert activity = launch(launcherIntent()).get();
		GooglePurchase.mHelper = new IabHelper(10001);
		BattleAlert.DialogType = "GooglePurchase";
		GooglePurchase.mPurchaseShow = true;

		// 9001 reaches GameService and both 10001 and 10002 reach IabHelper, while 9000 reaches
		// neither: GameService's log never mentions it and IabHelper's holds exactly two lines.
		// The 10002 result goes to the same helper, constructed with 10001.
		activity.onActivityResult(9001, 0, null);
		activity.onActivityResult(10001, -1, null);
		activity.onActivityResult(10002, -1, null);
		activity.onActivityResult(9000, 0, null);
		assertTrue(logged("GameService").contains("onActivityResult 9001 0"));
		assertFalse(logged("GameService").toString().contains("9000"));
		assertEquals(Arrays.asList("handleActivityResult 10001 unpaid", "handleActivityResult 10002 not own"),
				logged("IabHelper"));
		// With DialogType GooglePurchase, handling these results must clear the purchase-shown
		// flag.
		assertFalse(GooglePurchase.mPurchaseShow);
	}

	@Test
	public void alertAndToast() {
		launch(launcherIntent());
		BattleAlert.alert("hello");
		BattleAlert.toast(R.string.app_name);
		// Idling lets work the two calls posted to the main thread run before the dialog and toast
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Alert", shadowOf(dialog).getTitle().toString());
		assertEquals("hello", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Green Army Strike", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void gmailFromFirstTwoGoogleAccountsThatAreEmails() {
		launch(launcherIntent());
		AccountManager accounts = AccountManager.get(app);
		shadowOf(accounts).addAccount(new Account("a@x.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("b@y.org", "com.other"));
		shadowOf(accounts).addAccount(new Account("player", "com.google"));
		shadowOf(accounts).addAccount(new Account("c@z.net", "com.google"));
		assertEquals("a@x.com", BattleAlert.getPrimaryGmailAddress());
		accounts.removeAccountExplicitly(new Account("player", "com.google"));
		assertEquals("a@x.com;c@z.net", BattleAlert.getPrimaryGmailAddress());
	}

	@Test
	public void purchaseEventOnlyForValue() {
		launch(launcherIntent());
		int before = logged("AppsFlyerLib").size();
		BattleAlert.sendIAPSuccessEventToAppsFlyer("");
		// An empty amount sends no event at all, so the AppsFlyer log does not grow.
		assertEquals(before, logged("AppsFlyerLib").size());
		BattleAlert.sendIAPSuccessEventToAppsFlyer("4.99");
		assertTrue(logged("AppsFlyerLib").contains("sendTrackingWithEvent purchase 4.99"));
	}

	@Test
	public void foregroundWhenTopActivityIsOurs() {
		BattleAlert activity = launch(launcherIntent()).get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(activity, BattleAlert.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(
				Collections.singletonList(task));
		assertEquals(BattleAlert.class.getName(), BattleAlert.getTopActivityName(activity));
		assertTrue(BattleAlert.isAppInForeground(activity));
		// The task object is changed in place, so the next check sees a launcher on top and must
		// answer false.
		task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		assertFalse(BattleAlert.isAppInForeground(activity));
	}

	@Test
	public void traceLogToAndroidLogOnlyInDebugBuilds() {
		BattleAlert activity = launch(launcherIntent()).get();
		// The app starts as a release build: the line stays out of the BAActivity log but still
		// becomes a Testin breadcrumb and an AppsFlyer af_login event.
		activity.traceLog("release-line", true);
		assertFalse(logged("BAActivity").contains("release-line"));
		assertTrue(logged("Testin").contains("leaveBreadcrumb release-line"));
		assertTrue(logged("AppsFlyerLib").contains(
				"trackEvent af_login {af_description=release-line, af_content_type=MainActivity}"));

		// Marking the package debuggable and launching a new activity makes isRelease false; a
		// traced line then goes to the BAActivity log and not to AppsFlyer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		activity = launch(launcherIntent()).get();
		assertFalse(activity.isRelease());
		activity.traceLog("debug-line");
		assertTrue(logged("BAActivity").contains("debug-line"));
		assertFalse(logged("AppsFlyerLib").toString().contains("debug-line"));
	}
}
