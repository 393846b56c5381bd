/* Native side of com.fenrorex.device.jni.KeyJNI and CalculateModelJNI: service keys, loudness, arithmetic. */
#include <jni.h>
#include <math.h>
#include <string.h>

/* keys.h is written by the build from keys.properties: KEYS holds {name, value} pairs. */
#include "keys.h"

static jstring key(JNIEnv *env, const char *name) {
    for (size_t i = 0; i < sizeof(KEYS) / sizeof(KEYS[0]); i++) {
        if (strcmp(KEYS[i][0], name) == 0) {
            return (*env)->NewStringUTF(env, KEYS[i][1]);
        }
    }
    return NULL;
}

#define KEY_GETTER(name) \
    JNIEXPORT jstring JNICALL Java_com_fenrorex_device_jni_KeyJNI_get##name(JNIEnv *env, jclass clazz) { \
        return key(env, #name); \
    }

KEY_GETTER(FenrorexAppkey)
KEY_GETTER(FenrorexSecretKey)
KEY_GETTER(IflytekAppid)
KEY_GETTER(BaiduAppkey)
KEY_GETTER(BaiduSecretKey)
KEY_GETTER(BaiduTranslateId)
KEY_GETTER(BaiduTranslateKey)
KEY_GETTER(MicrosoftSpeechKey)
KEY_GETTER(MicrosoftSpeechEA)
KEY_GETTER(MicrosoftSpeechEUS)
KEY_GETTER(MicrosoftSpeechSEA)
KEY_GETTER(MicrosoftSpeechWE)
KEY_GETTER(MicrosoftSpeechWUS)
KEY_GETTER(MicrosoftSpeechNE)
KEY_GETTER(MicrosoftTranslateKey)
KEY_GETTER(GoogleTranslateKey)
KEY_GETTER(GoogleOCRKey)
KEY_GETTER(YDTranslateAppKey)
KEY_GETTER(YDTranslateAppSecret)
KEY_GETTER(AliyunAccessKey)
KEY_GETTER(AliyunCrectKey)
KEY_GETTER(TakumiMiraiKey)
KEY_GETTER(FMMiraiKey)
KEY_GETTER(Provider0WsUrl)
KEY_GETTER(Provider0WsNicheUrl)
KEY_GETTER(NiutransKey)
KEY_GETTER(PaddleKey)
KEY_GETTER(Deploy)

/* 10 * log10 of the mean square of the first length 16-bit samples; 0 for silence. */
JNIEXPORT jint JNICALL
Java_com_fenrorex_device_jni_KeyJNI_getVolumeDB(JNIEnv *env, jclass clazz, jshortArray buffer, jint length) {
    jsize size = (*env)->GetArrayLength(env, buffer);
    if (length > size) {
        length = size;
    }
    if (length <= 0) {
        return 0;
    }
    jshort *samples = (*env)->GetShortArrayElements(env, buffer, NULL);
    double sum = 0;
    for (jint i = 0; i < length; i++) {
        sum += (double) samples[i] * samples[i];
    }
    (*env)->ReleaseShortArrayElements(env, buffer, samples, JNI_ABORT);
    double mean = sum / length;
    return mean > 0 ? (jint) (10 * log10(mean)) : 0;
}

JNIEXPORT jfloat JNICALL
Java_com_fenrorex_device_jni_CalculateModelJNI_add(JNIEnv *env, jclass clazz, jfloat left, jfloat right) {
    return left + right;
}

JNIEXPORT jfloat JNICALL
Java_com_fenrorex_device_jni_CalculateModelJNI_subtraction(JNIEnv *env, jclass clazz, jfloat left, jfloat right) {
    return left - right;
}

JNIEXPORT jfloat JNICALL
Java_com_fenrorex_device_jni_CalculateModelJNI_lsubtraction(JNIEnv *env, jclass clazz, jfloat left, jfloat right) {
    return right - left;
}

JNIEXPORT jfloat JNICALL
Java_com_fenrorex_device_jni_CalculateModelJNI_multiple(JNIEnv *env, jclass clazz, jfloat left, jfloat right) {
    return left * right;
}

JNIEXPORT jfloat JNICALL
Java_com_fenrorex_device_jni_CalculateModelJNI_divider(JNIEnv *env, jclass clazz, jfloat left, jfloat right) {
    return left / right;
}
