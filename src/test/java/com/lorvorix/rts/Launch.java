package com.lorvorix.rts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: what Android and Google Play do for a user who taps the icon, with the Android log on
 * stdout. Run by the README's start command; the tests launch through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Mounts shared storage and puts the main expansion file where Google Play would. */
	static void putObb() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard");
		Context app = RuntimeEnvironment.getApplication();
		// The name must match OBBManager's exactly, for example main.1.<package>.obb for
		// versionCode 1.
		File obb = new File(app.getObbDir(), "main." + app.getPackageManager().getPackageInfo(
				app.getPackageName(), 0).versionCode + "." + app.getPackageName() + ".obb");
		// mkdirs first, since createNewFile does not create parent directories.
		obb.getParentFile().mkdirs();
		// An empty file is enough, because the activity only checks that it is a file.
		obb.createNewFile();
	}

	static Intent launcherIntent() {
		// The same action, category and class as a tap on the launcher icon.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), BattleAlert.class.getName());
	}

	/** Launches BattleAlert through resume and lets the main looper run. */
	static ActivityController<BattleAlert> launch(Intent intent) {
		// setup runs create, start, postCreate and resume, and makes the activity visible.
		ActivityController<BattleAlert> controller = Robolectric.buildActivity(BattleAlert.class, intent).setup();
		// Idling runs what those steps posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The messages logged under a tag: "native" holds what the native stand-in received. */
	static List<String> logged(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** The device info JSON that native received last. */
	static JSONObject initData() throws Exception {
		List<String> calls = logged("native");
		String last = null;
		for (String call : calls) {
			// The last initData wins, so a later resend replaces an earlier one.
			if (call.startsWith("initData(")) {
				last = call;
			}
		}
		// Strips "initData(" and the closing ")". If no initData was logged, last is null and this
		// throws NullPointerException.
		return new JSONObject(last.substring("initData(".length(), last.length() - 1));
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		// -DnoObb leaves the expansion file out, which takes the missing-file path.
		if (System.getProperty("noObb") == null) {
			putObb();
		}
		Intent intent = launcherIntent();
		// Each of these system properties that is set becomes a launch extra of the same name, for
		// example -DServerId=srv.
		for (String extra : new String[] { "DeviceId", "ServerId", "Elex_Notify" }) {
			if (System.getProperty(extra) != null) {
				intent.putExtra(extra, System.getProperty(extra));
			}
		}
		launch(intent).pause().stop().destroy();
	}
}
