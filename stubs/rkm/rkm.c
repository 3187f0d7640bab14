/*
 * Stand-in for the native library "rkm" (libskm's JNI side), built with gcc by the Maven build.
 * It holds only the natives that the app calls: ji_root, and the hardware-keyboard calls ji_k and
 * ji_ks. There is no uinput device here, so the key events are printed instead of injected.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* True when an executable "su" is found on PATH. */
JNIEXPORT jboolean JNICALL Java_com_zalratra_util_ZalratraApp_ji_1root(JNIEnv *env, jclass cls)
{
    const char *path = getenv("PATH");
    char dir[4096], file[4200];
    if (path == NULL)
        return JNI_FALSE;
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
