/* Native side of com.fenrorex.device.jni.StandardJNI: a device node over the POSIX calls. */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#include "jni_log.h"

JNIEXPORT jint JNICALL
Java_com_fenrorex_device_jni_StandardJNI_open(JNIEnv *env, jobject thiz, jstring path, jint flags, jint mode) {
    if (path == NULL) {
        return -1;
    }
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(name, flags, mode);
    LOGD("open %s flags %d mode %o: %d %s", name, flags, mode, fd, fd < 0 ? strerror(errno) : "");
    (*env)->ReleaseStringUTFChars(env, path, name);
    return fd;
}

JNIEXPORT jint JNICALL
Java_com_fenrorex_device_jni_StandardJNI_read(JNIEnv *env, jobject thiz, jint fd, jbyteArray buffer, jint size, jboolean isBlock) {
    if (buffer == NULL || size <= 0) {
        return -1;
    }
    jsize length = (*env)->GetArrayLength(env, buffer);
    if (size > length) {
        size = length;
    }
    if (!isBlock) {
        struct pollfd pfd = { fd, POLLIN, 0 };
        int ready = poll(&pfd, 1, 0);
        if (ready <= 0) {
            return ready;
        }
    }
    jbyte *data = malloc(size);
    ssize_t count = read(fd, data, size);
    LOGD("read fd %d size %d: %zd", fd, size, count);
    if (count > 0) {
        (*env)->SetByteArrayRegion(env, buffer, 0, count, data);
    }
    free(data);
    return count < 0 ? -1 : count;
}

JNIEXPORT jint JNICALL
Java_com_fenrorex_device_jni_StandardJNI_write(JNIEnv *env, jobject thiz, jint fd, jbyteArray buffer) {
    if (buffer == NULL) {
        return -1;
    }
    jsize length = (*env)->GetArrayLength(env, buffer);
    jbyte *data = (*env)->GetByteArrayElements(env, buffer, NULL);
    ssize_t total = 0;
    while (total < length) {
        ssize_t count = write(fd, data + total, length - total);
        if (count < 0) {
            if (errno == EINTR) {
                continue;
            }
            total = -1;
            break;
        }
        total += count;
    }
    LOGD("write fd %d length %d: %zd", fd, length, total);
    (*env)->ReleaseByteArrayElements(env, buffer, data, JNI_ABORT);
    return total;
}

JNIEXPORT jint JNICALL
Java_com_fenrorex_device_jni_StandardJNI_close(JNIEnv *env, jobject thiz, jint fd) {
    int result = close(fd);
    LOGD("close fd %d: %d", fd, result);
    return result;
}

JNIEXPORT void JNICALL
Java_com_fenrorex_device_jni_StandardJNI_showJniLog(JNIEnv *env, jobject thiz, jboolean isShow) {
    show_jni_log = isShow;
}
