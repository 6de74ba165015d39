// Stand-in for Google Play services' advertising id: one random id for the device, kept.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

	/**
	 * Unlike Play services, this never contacts the service or throws; it returns a random UUID
	 * kept in prefs.
	 */
	public static Info getAdvertisingIdInfo(Context context) throws IOException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		SharedPreferences prefs = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
		String id = prefs.getString("adid_key", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("adid_key", id).commit();
		}
		return new Info(id);
	}

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
