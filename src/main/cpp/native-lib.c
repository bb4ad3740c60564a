#include <jni.h>

/* DashboardActivity.stringFromJNI(), from the 'native-lib' library its companion loads. */
JNIEXPORT jstring JNICALL
Java_com_alronex_usketch_ui_DashboardActivity_stringFromJNI(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env, "Hello from C");
}
