// Stand-in for the in-app billing helper (billing service, not rebuilt): it makes no purchase, so it
// answers unpaid. Only a test's own call hands it the request code of a purchase it has open.
package com.lorvorix.inapp.util;

import android.content.Intent;
import android.util.Log;

public class IabHelper {
	private final int mRequestCode;

	public IabHelper(int purchaseRequestCode) {
		mRequestCode = purchaseRequestCode;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean own = requestCode == mRequestCode;
		Log.i("IabHelper", "handleActivityResult " + requestCode + (own ? " unpaid" : " not own"));
		return own;
	}

	public void dispose() {
		Log.i("IabHelper", "dispose");
	}
}
