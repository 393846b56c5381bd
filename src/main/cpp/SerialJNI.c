/* Native side of com.fenrorex.device.jni.SerialJNI: a serial port in raw mode over termios. */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <string.h>
#include <termios.h>
#include <unistd.h>

#include "jni_log.h"

static speed_t get_baudrate(jint baudrate) {
    switch (baudrate) {
        case 50: return B50;
        case 75: return B75;
        case 110: return B110;
        case 134: return B134;
        case 150: return B150;
        case 200: return B200;
        case 300: return B300;
        case 600: return B600;
        case 1200: return B1200;
        case 1800: return B1800;
        case 2400: return B2400;
        case 4800: return B4800;
        case 9600: return B9600;
        case 19200: return B19200;
        case 38400: return B38400;
        case 57600: return B57600;
        case 115200: return B115200;
        case 230400: return B230400;
        case 460800: return B460800;
        case 500000: return B500000;
        case 576000: return B576000;
        case 921600: return B921600;
        case 1000000: return B1000000;
        case 1152000: return B1152000;
        case 1500000: return B1500000;
        case 2000000: return B2000000;
        case 2500000: return B2500000;
        case 3000000: return B3000000;
        case 3500000: return B3500000;
        case 4000000: return B4000000;
        default: return 0;
    }
}

JNIEXPORT jobject JNICALL
Java_com_fenrorex_device_jni_SerialJNI_open(JNIEnv *env, jclass clazz, jstring path, jint baudrate, jint flags) {
    speed_t speed = get_baudrate(baudrate);
    if (speed == 0) {
        LOGD("invalid baudrate %d", baudrate);
        return NULL;
    }

    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(name, O_RDWR | O_NOCTTY | flags);
    LOGD("open %s flags %d: %d %s", name, flags, fd, fd < 0 ? strerror(errno) : "");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (fd < 0) {
        return NULL;
    }

    /* Raw mode; a read with nothing waiting returns after 0.1 s (VMIN 0, VTIME 1). */
    struct termios cfg;
    if (tcgetattr(fd, &cfg) != 0) {
        LOGD("tcgetattr fd %d: %s", fd, strerror(errno));
        close(fd);
        return NULL;
    }
    cfmakeraw(&cfg);
    cfsetispeed(&cfg, speed);
    cfsetospeed(&cfg, speed);
    cfg.c_cc[VMIN] = 0;
    cfg.c_cc[VTIME] = 1;
    if (tcsetattr(fd, TCSANOW, &cfg) != 0) {
        LOGD("tcsetattr fd %d: %s", fd, strerror(errno));
        close(fd);
        return NULL;
    }

    jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
    jmethodID init = (*env)->GetMethodID(env, fdClass, "<init>", "()V");
    jfieldID descriptor = (*env)->GetFieldID(env, fdClass, "fd", "I");
    jobject fileDescriptor = (*env)->NewObject(env, fdClass, init);
    (*env)->SetIntField(env, fileDescriptor, descriptor, fd);
    return fileDescriptor;
}

JNIEXPORT void JNICALL
Java_com_fenrorex_device_jni_SerialJNI_close(JNIEnv *env, jobject thiz) {
    jclass serialClass = (*env)->GetObjectClass(env, thiz);
    jfieldID mFd = (*env)->GetFieldID(env, serialClass, "mFd", "Ljava/io/FileDescriptor;");
    jobject fileDescriptor = (*env)->GetObjectField(env, thiz, mFd);
    if (fileDescriptor == NULL) {
        return;
    }
    jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
    jfieldID descriptor = (*env)->GetFieldID(env, fdClass, "fd", "I");
    jint fd = (*env)->GetIntField(env, fileDescriptor, descriptor);
    /* The streams may have closed the descriptor already: then it reads -1. */
    if (fd >= 0) {
        int result = close(fd);
        LOGD("close fd %d: %d", fd, result);
        (*env)->SetIntField(env, fileDescriptor, descriptor, -1);
    }
}

JNIEXPORT void JNICALL
Java_com_fenrorex_device_jni_SerialJNI_showJniLog(JNIEnv *env, jobject thiz, jboolean isShow) {
    show_jni_log = isShow;
}
