/* Stand-in for the game's native library (the cocos2d-x C++ side, not rebuilt): each JNI entry that
   the Java side calls writes its name and arguments to android.util.Log under the tag "native". */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *name, jstring first, jstring second) {
	const char *a = first ? (*env)->GetStringUTFChars(env, first, NULL) : "";
	const char *b = second ? (*env)->GetStringUTFChars(env, second, NULL) : "";
	size_t size = strlen(name) + strlen(a) + strlen(b) + 5;
	char *line = malloc(size);
	snprintf(line, size, "%s(%s%s%s)", name, a, second ? ", " : "", b);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "native"),
			(*env)->NewStringUTF(env, line));
	free(line);
	if (first) (*env)->ReleaseStringUTFChars(env, first, a);
	if (second) (*env)->ReleaseStringUTFChars(env, second, b);
}

JNIEXPORT void JNICALL Java_com_lorvorix_rts_BattleAlert_initData(JNIEnv *env, jobject self,
		jstring data) {
	logCall(env, "initData", data, NULL);
}

JNIEXPORT void JNICALL Java_cocos2dx_ext_Native_nativeLoginByNotifyMsg(JNIEnv *env, jclass cls) {
	logCall(env, "nativeLoginByNotifyMsg", NULL, NULL);
}

JNIEXPORT void JNICALL Java_cocos2dx_ext_Native_nativeSetABTestValue(JNIEnv *env, jclass cls,
		jstring key, jstring value) {
	logCall(env, "nativeSetABTestValue", key, value);
}
