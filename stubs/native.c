/*
 * Stand-in for the hosts' native (JNI) libraries, built for Linux under each name that the Java
 * classes load: winprintintf.dll, libMacPrintInterface.jnilib, lxprintintf.so, winusbintf.dll and
 * libMacUsbInterface.jnilib. The printer queues are the rows of the tab-separated table named by
 * the environment variable STUB_PRINTERS (name, make/model, port or device URI; other lines are
 * skipped). A USB device is the file its URI names (after "usb://", or the whole string), as Linux
 * shows a USB printer as a file; one device is open at a time.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define LINE 1024

static FILE *table(void) {
    const char *path = getenv("STUB_PRINTERS");
    return path ? fopen(path, "r") : NULL;
}

/* Reads the next row of the table into its three columns; 0 at the end of the table. */
static int next_row(FILE *f, char *line, char **col) {
    while (fgets(line, LINE, f)) {
        line[strcspn(line, "\r\n")] = 0;
        col[0] = line;
        if ((col[1] = strchr(col[0], '\t')) && (col[2] = strchr(col[1] + 1, '\t'))) {
            *col[1]++ = 0;
            *col[2]++ = 0;
            return 1;
        }
    }
    return 0;
}

/* The given column of the row of the printer with exactly this name, or null. */
static jstring column_of(JNIEnv *env, jstring name, int column) {
    char line[LINE], *col[3];
    jstring result = NULL;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    FILE *f = table();
    while (f && !result && next_row(f, line, col))
        if (strcmp(col[0], n) == 0)
            result = (*env)->NewStringUTF(env, col[column]);
    if (f)
        fclose(f);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return result;
}

/* Name and make/model pairs of the printers, in table order. */
JNIEXPORT jobjectArray JNICALL Java_com_ralritix_Print_WinPrintInterface_getPrinters(JNIEnv *env, jobject self) {
    char line[LINE], *col[3];
    int rows = 0;
    FILE *f = table();
    if (!f)
        return NULL;
    while (next_row(f, line, col))
        rows++;
    rewind(f);
    jobjectArray result = (*env)->NewObjectArray(env, 2 * rows, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < 2 * rows && next_row(f, line, col); i += 2) {
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, col[0]));
        (*env)->SetObjectArrayElement(env, result, i + 1, (*env)->NewStringUTF(env, col[1]));
    }
    fclose(f);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_ralritix_Print_WinPrintInterface_getPrinterUri(JNIEnv *env, jobject self, jstring name) {
    return column_of(env, name, 2);
}

JNIEXPORT jstring JNICALL Java_com_ralritix_Print_MacPrintInterface_getPrinterUri(JNIEnv *env, jobject self, jstring name) {
    return column_of(env, name, 2);
}

JNIEXPORT jstring JNICALL Java_com_ralritix_Print_MacPrintInterface_getPrinterMakeAndModel(JNIEnv *env, jobject self, jstring name) {
    return column_of(env, name, 1);
}

JNIEXPORT jstring JNICALL Java_com_ralritix_Print_LinuxPrintInterface_getPrinterUri(JNIEnv *env, jobject self, jstring name) {
    return column_of(env, name, 2);
}

/* The device: read from its start, written at its end. */
static int in_fd = -1, out_fd = -1;

static jboolean usb_close(void) {
    jboolean was_open = in_fd >= 0 || out_fd >= 0;
    if (in_fd >= 0)
        close(in_fd);
    if (out_fd >= 0)
        close(out_fd);
    in_fd = out_fd = -1;
    return was_open;
}

static jboolean usb_open(JNIEnv *env, jstring uri) {
    const char *u = (*env)->GetStringUTFChars(env, uri, NULL);
    const char *path = strncmp(u, "usb://", 6) == 0 ? u + 6 : u;
    usb_close();
    in_fd = open(path, O_RDONLY);
    out_fd = open(path, O_WRONLY | O_APPEND);
    (*env)->ReleaseStringUTFChars(env, uri, u);
    if (in_fd < 0 || out_fd < 0) {
        usb_close();
        return JNI_FALSE;
    }
    return JNI_TRUE;
}

static jint usb_read(JNIEnv *env, jbyteArray arr, jint offset, jint length) {
    jbyte buf[LINE];
    ssize_t n = in_fd < 0 ? -1 : read(in_fd, buf, length < LINE ? length : LINE);
    if (n <= 0)
        return -1;
    (*env)->SetByteArrayRegion(env, arr, offset, n, buf);
    return n;
}

static jint usb_write(JNIEnv *env, jbyteArray arr, jint offset, jint length) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, arr, NULL);
    ssize_t n = out_fd < 0 ? -1 : write(out_fd, bytes + offset, length);
    (*env)->ReleaseByteArrayElements(env, arr, bytes, JNI_ABORT);
    return n;
}

#define USB_CLASS(cls) \
JNIEXPORT jboolean JNICALL Java_com_ralritix_Comm_##cls##_open(JNIEnv *env, jobject self, jstring uri) { \
    return usb_open(env, uri); } \
JNIEXPORT jboolean JNICALL Java_com_ralritix_Comm_##cls##_close(JNIEnv *env, jobject self) { \
    return usb_close(); } \
JNIEXPORT jint JNICALL Java_com_ralritix_Comm_##cls##_read(JNIEnv *env, jobject self, jbyteArray arr, jint offset, jint length) { \
    return usb_read(env, arr, offset, length); } \
JNIEXPORT jint JNICALL Java_com_ralritix_Comm_##cls##_write(JNIEnv *env, jobject self, jbyteArray arr, jint offset, jint length) { \
    return usb_write(env, arr, offset, length); }

USB_CLASS(WinUsbComm)
USB_CLASS(MacUsbComm)
