package com.lorvorix.ext;

public class RequestCodeMaker {
	// A family is its base and the codes just above it, below the next family's base.
	private static final int FAMILY_SIZE = 100;

	public static boolean isRequestCodeInType(int type, int requestCode) {
		// For type 10000 this takes 10000 to 10099, and 10100 falls outside.
		return requestCode >= type && requestCode < type + FAMILY_SIZE;
	}
}
