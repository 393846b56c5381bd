/* Native side of com.fenrorex.device.jni.LameJNI: PCM to MP3 through LAME (libmp3lame). */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <lame/lame.h>

/* LameJNI holds no handle, so the one encoder lives here; the lock keeps a destroy from racing an encode. */
static lame_global_flags *lame = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT void JNICALL
Java_com_fenrorex_device_jni_LameJNI_init(JNIEnv *env, jobject thiz, jint inSamplerate, jint channels, jint compressionRatio) {
    pthread_mutex_lock(&lock);
    if (lame != NULL) {
        lame_close(lame);
    }
    lame = lame_init();
    lame_set_in_samplerate(lame, inSamplerate);
    lame_set_num_channels(lame, channels);
    lame_set_brate(lame, compressionRatio);
    if (lame_init_params(lame) < 0) {
        lame_close(lame);
        lame = NULL;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_fenrorex_device_jni_LameJNI_destroy(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    if (lame != NULL) {
        lame_close(lame);
        lame = NULL;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jbyteArray JNICALL
Java_com_fenrorex_device_jni_LameJNI_encode(JNIEnv *env, jobject thiz, jshortArray buffer, jint bufferSize) {
    jbyteArray result = NULL;
    pthread_mutex_lock(&lock);
    if (lame != NULL && buffer != NULL) {
        jsize length = (*env)->GetArrayLength(env, buffer);
        int samples = bufferSize < length ? bufferSize : length;
        int channels = lame_get_num_channels(lame);
        /* LAME's own bound for the output: 1.25 times the samples plus 7200 bytes. */
        int mp3Size = samples * 5 / 4 + 7200;
        unsigned char *mp3 = malloc(mp3Size);
        jshort *pcm = (*env)->GetShortArrayElements(env, buffer, NULL);
        int count = channels == 2
                ? lame_encode_buffer_interleaved(lame, pcm, samples / 2, mp3, mp3Size)
                : lame_encode_buffer(lame, pcm, pcm, samples, mp3, mp3Size);
        (*env)->ReleaseShortArrayElements(env, buffer, pcm, JNI_ABORT);
        if (count >= 0) {
            result = (*env)->NewByteArray(env, count);
            (*env)->SetByteArrayRegion(env, result, 0, count, (jbyte *) mp3);
        }
        free(mp3);
    }
    pthread_mutex_unlock(&lock);
    return result;
}
