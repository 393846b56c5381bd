/* Native side of com.fenrorex.device.jni.LameJNI: PCM to MP3 through LAME (libmp3lame). */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <lame/lame.h>

/* LameJNI holds no handle, so each object's encoder is kept here, found by the object itself; the
 * lock keeps a destroy from racing an encode. */
struct encoder {
    jweak owner;
    lame_global_flags *lame;
    struct encoder *next;
};
static struct encoder *encoders = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* The link that points at thiz's encoder, or the list's NULL end. */
static struct encoder **find(JNIEnv *env, jobject thiz) {
    struct encoder **link = &encoders;
    while (*link != NULL && !(*env)->IsSameObject(env, (*link)->owner, thiz)) {
        link = &(*link)->next;
    }
    return link;
}

JNIEXPORT void JNICALL
Java_com_fenrorex_device_jni_LameJNI_init(JNIEnv *env, jobject thiz, jint inSamplerate, jint channels, jint compressionRatio) {
    pthread_mutex_lock(&lock);
    struct encoder *encoder = *find(env, thiz);
    if (encoder == NULL) {
        encoder = calloc(1, sizeof(struct encoder));
        encoder->owner = (*env)->NewWeakGlobalRef(env, thiz);
        encoder->next = encoders;
        encoders = encoder;
    } else if (encoder->lame != NULL) {
        lame_close(encoder->lame);
    }
    encoder->lame = lame_init();
    lame_set_in_samplerate(encoder->lame, inSamplerate);
    lame_set_num_channels(encoder->lame, channels);
    lame_set_brate(encoder->lame, compressionRatio);
    if (lame_init_params(encoder->lame) < 0) {
        lame_close(encoder->lame);
        encoder->lame = NULL;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_fenrorex_device_jni_LameJNI_destroy(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    struct encoder **link = find(env, thiz);
    struct encoder *encoder = *link;
    if (encoder != NULL) {
        *link = encoder->next;
        if (encoder->lame != NULL) {
            lame_close(encoder->lame);
        }
        (*env)->DeleteWeakGlobalRef(env, encoder->owner);
        free(encoder);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jbyteArray JNICALL
Java_com_fenrorex_device_jni_LameJNI_encode(JNIEnv *env, jobject thiz, jshortArray buffer, jint bufferSize) {
    jbyteArray result = NULL;
    pthread_mutex_lock(&lock);
    struct encoder *encoder = *find(env, thiz);
    lame_global_flags *lame = encoder != NULL ? encoder->lame : NULL;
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
