/* Log lines of the JNI libraries: written to stderr while showJniLog(true) is in force. */
#ifndef JNI_LOG_H
#define JNI_LOG_H

#include <stdio.h>

static int show_jni_log = 0;

#define LOGD(...) do { if (show_jni_log) { fprintf(stderr, "jni: " __VA_ARGS__); fputc('\n', stderr); } } while (0)

#endif
