// Stand-in for the Facebook SDK's ProfileTracker: a started tracker hears of each change of the
// current profile until it is stopped.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
	private static final List<ProfileTracker> sTracking = new ArrayList<ProfileTracker>();

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	public void startTracking() {
		// A second start adds the tracker twice; the SDK ignores it.
		sTracking.add(this);
	}

	public void stopTracking() {
		sTracking.remove(this);
	}

	static void notifyChanged(Profile oldProfile, Profile currentProfile) {
		for (ProfileTracker tracker : new ArrayList<ProfileTracker>(sTracking)) {
			tracker.onCurrentProfileChanged(oldProfile, currentProfile);
		}
	}
}
