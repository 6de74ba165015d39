// Stand-in for the Facebook SDK's Profile: the signed-in user, of which started trackers hear.
package com.facebook;

public class Profile {
	private static Profile sCurrentProfile;
	private final String id;
	private final String name;

	public Profile(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	// Set by sign-in.
	public static void setCurrentProfile(Profile profile) {
		Profile old = sCurrentProfile;
		sCurrentProfile = profile;
		ProfileTracker.notifyChanged(old, profile);
	}
}
