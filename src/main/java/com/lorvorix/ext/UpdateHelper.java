/*
 * Process-wide flag that BattleAlert sets when it handles a new intent.
 */
package com.lorvorix.ext;

public class UpdateHelper {
	public static boolean cancelUpdate = false;
}
