/*
 * Static billing state; disposeIAB disposes the helper once and nulls it, so later calls do
 * nothing.
 */
package com.lorvorix.inapp;

import com.lorvorix.inapp.util.IabHelper;

public class GooglePurchase {
	public static boolean mPurchaseShow = false;
	public static IabHelper mHelper = null;

	public static void disposeIAB() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
}
