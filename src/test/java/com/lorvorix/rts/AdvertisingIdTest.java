/*
 * Checks the advertising id: empty in the device info sent at launch, then filled in by a
 * background fetch and stable on later reads.
 */
package com.lorvorix.rts;

import static com.lorvorix.rts.Launch.initData;
import static com.lorvorix.rts.Launch.launch;
import static com.lorvorix.rts.Launch.launcherIntent;
import static com.lorvorix.rts.Launch.putObb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A class of its own: the fetch starts once a process, at the first launch.
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {

	@Test
	public void emptyWhileFetchingThenKeptId() throws Exception {
		putObb();
		launch(launcherIntent());
		assertEquals("", initData().getString("aid"));
		String id = BattleAlert.getAdvertisingId();
		// Polls up to 100 times at 100 ms, about ten seconds, for the fetch to finish.
		for (int i = 0; i < 100 && id.isEmpty(); i++) {
			Thread.sleep(100);
			id = BattleAlert.getAdvertisingId();
		}
		assertFalse(id.isEmpty());
		assertEquals(id, BattleAlert.getAdvertisingId());
	}
}
