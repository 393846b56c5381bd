package com.fenrorex.device.jni;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a serial port in raw mode at the given baud rate and wraps its descriptor in streams.
 */
public class SerialJNI {

    static {
        System.loadLibrary("SerialJNI");
    }

    // Set from the native open's result; the native close reads it and marks it closed.
    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    /**
     * 打开串口
     * @param path：设备完整路径
     * @param baudrate：波特率
     * @param flags：附加的打开模式标志
     */
    public SerialJNI(String path, int baudrate, int flags) throws SecurityException, IOException {
        File device = new File(path);
        if (device.exists() && !(device.canRead() && device.canWrite())) {
            throw new SecurityException("No read/write permission on " + path);
        }

        mFd = open(path, baudrate, flags);
        if (mFd == null) {
            throw new IOException("Cannot open " + path + " at " + baudrate);
        }
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    /**
     * @return：成功则返回串口的文件描述符，出错则返回null
     */
    private static native FileDescriptor open(String path, int baudrate, int flags);

    /**
     * 关闭串口
     */
    public native void close();

    /**
     * 是否显示JNI的Log
     */
    public native void showJniLog(boolean isShow);
}
