/*
 * Declares JNI entry points for notification login and A/B test values.
 */
package cocos2dx.ext;

public class Native {
	public static native void nativeLoginByNotifyMsg();

	public static native void nativeSetABTestValue(String key, String value);
}
