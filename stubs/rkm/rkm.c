/*
 * Stand-in for the native library "rkm" (libskm's JNI side), built with gcc by the Maven build.
 * It holds only the natives that the app calls: ji_root, and the hardware-keyboard calls ji_k and
 * ji_ks. There is no uinput device here, so the key events are printed instead of injected.
 * ji_root looks for su on the phone's PATH (Android's default one, below), not on the host's.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static const char *PHONE_PATH = "/sbin:/system/sbin:/system/bin:/system/xbin:/vendor/bin";

/* True when an executable "su" is found on the phone's PATH. */
JNIEXPORT jboolean JNICALL Java_com_zalratra_util_ZalratraApp_ji_1root(JNIEnv *env, jclass cls)
{
    const char *path = PHONE_PATH;
    char dir[4096], file[4200];
    while (*path) {
        size_t n = strcspn(path, ":");
        if (n > 0 && n < sizeof(dir)) {
            memcpy(dir, path, n);
            dir[n] = 0;
            snprintf(file, sizeof(file), "%s/su", dir);
            if (access(file, X_OK) == 0)
                return JNI_TRUE;
        }
        path += n;
        if (*path == ':')
            path++;
    }
    return JNI_FALSE;
}

static void key_event(int key, int pressed)
{
    printf("rkm uinput: key %d %s\n", key, pressed ? "down" : "up");
    fflush(stdout);
}

/* One Linux key code with its pressed flag. */
JNIEXPORT void JNICALL Java_com_zalratra_util_ZalratraApp_ji_1k(JNIEnv *env, jclass cls, jint key, jint fun)
{
    key_event(key, fun);
}

/* count triples of (Linux key code, pressed, flags). */
JNIEXPORT void JNICALL Java_com_zalratra_util_ZalratraApp_ji_1ks(JNIEnv *env, jclass cls, jintArray sequence, jint count)
{
    jint *keys = (*env)->GetIntArrayElements(env, sequence, NULL);
    jsize len = (*env)->GetArrayLength(env, sequence);
    for (jint i = 0; i < count && i * 3 + 1 < len; i++)
        key_event(keys[i * 3], keys[i * 3 + 1]);
    (*env)->ReleaseIntArrayElements(env, sequence, keys, JNI_ABORT);
}
