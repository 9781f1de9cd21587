/*
 * native-lib: the two values GlobalVar asks the native side for, read at each call from settings on this
 * machine (Java system properties), so that no address and no key is written into the code:
 *   britero.baseUrl  the server's base URL, ending in "/"; returned Base64-encoded, as GlobalVar decodes it
 *   britero.dbKey    the database key
 * An unset setting gives "".
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name),
                                                    (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_com_example_BRITERO_utils_GlobalVar_baseUrlFromJNI(JNIEnv *env, jclass cls) {
    static const char table[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    jstring url = property(env, "britero.baseUrl");
    const char *in = (*env)->GetStringUTFChars(env, url, NULL);
    size_t n = strlen(in), o = 0;
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) in[i] << 16 | (i + 1 < n ? (unsigned char) in[i + 1] << 8 : 0)
                     | (i + 2 < n ? (unsigned char) in[i + 2] : 0);
        out[o++] = table[v >> 18 & 63];
        out[o++] = table[v >> 12 & 63];
        out[o++] = i + 1 < n ? table[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? table[v & 63] : '=';
    }
    out[o] = 0;
    (*env)->ReleaseStringUTFChars(env, url, in);
    jstring encoded = (*env)->NewStringUTF(env, out);
    free(out);
    return encoded;
}

JNIEXPORT jstring JNICALL Java_com_example_BRITERO_utils_GlobalVar_keyFromJNI(JNIEnv *env, jclass cls) {
    return property(env, "britero.dbKey");
}
