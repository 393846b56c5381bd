/*
 * Opens a device node through StandardJNI and reads and writes raw bytes using the integer handle
 * that open returns. open must succeed before read and write do anything; until then they return 0
 * or false at once. release closes the handle and marks the object closed. Errors are logged under
 * a tag that setTag can change.
 */
package com.fenrorex.device;

import android.util.Log;

import com.fenrorex.device.jni.StandardJNI;

/**
 * DeviceImpl class for accessing a device node through StandardJNI.
 */
public class DeviceImpl {
    private StandardJNI jni;
    private int handle;
    private boolean opened = false;
    private String tag = "jni";
    /**
     * Passed unchanged as the flags argument of open.
     */
    public static final int FLAGS_RDONLY = 0;
    public static final int FLAGS_WRONLY = 1;
    public static final int FLAGS_RDWR = 2;

    public DeviceImpl(){
    }

    public void showJniLog(boolean show){
        if(jni != null){
            jni.showJniLog(show);
        }
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public boolean isValid(){
        return opened;
    }

    public boolean open(String path, int flags){
        return open(path, flags, 0);
    }

    public boolean open(String path, int flags, int mode){
        if(path == null || path.length() <= 0){
            Log.e(tag, "Invalid device path : " + path);
        }

        jni = new StandardJNI();
        handle = jni.open(path, flags, mode);
        // Only a handle above zero counts as open, so a native return of 0 or a negative value
        // leaves the device closed.
        opened = handle > 0;
        return opened;
    }

    public void release(){
        Log.d(tag, "release device");
        if(jni != null){
            jni.close(this.handle);
        }

        opened = false;
    }

    public boolean write(byte[] data) {
        return write(data, 0, data == null ? 0 : data.length);
    }

    public boolean write(byte[] data, int offset, int length){
        boolean success = false;

        if(!opened || jni == null){
            return false;
        }

        int dataLength = data == null ? 0 : data.length;
        int totalLength = (offset + length);
        if(dataLength <= 0 || length <= 0){
            Log.e(tag, "write data, invalid data length : " + dataLength);
        } else {
            // Clamps the length to the bytes left after offset: for a 10-byte array, offset 4 and
            // length 8 give a total of 12, so 6 bytes (indices 4 to 9) are written.
            int validLength = totalLength > dataLength ? (dataLength - offset) : length;
            if(validLength <= 0){
                Log.e(tag, "write data, invalid data length : " + dataLength);
            } else {
                // The slice is copied into its own array because the native write takes a whole
                // array rather than an offset.
                byte[] writeBuf = new byte[validLength];
                System.arraycopy(data, offset, writeBuf, 0, validLength);
                int result = jni.write(this.handle, writeBuf);
                success = result > 0;
                if(!success){
                    Log.e(tag, "write data fail");
                }
            }
        }

        return success;
    }

    public int read(byte[] buffer){
        return read(buffer, true);
    }

    public int read(byte[] buffer, boolean realtime){
        return read(buffer, buffer == null ? 0 : buffer.length, realtime);
    }

    public int read(byte[] buffer, int maxLength){
        return read(buffer, maxLength, true);
    }

    public int read(byte[] buffer, int maxLength, boolean realtime){
        int len = 0;

        if(!opened || jni == null){
            return 0;
        }

        int bufLen = buffer == null ? 0 : buffer.length;
        if(bufLen <= 0){
            Log.e(tag, "read data, invalid buffer length : " + bufLen);
        } else {
            // Reads at most the smaller of maxLength and the buffer size: a 512-byte buffer with
            // maxLength 1024 asks for 512 bytes.
            int validLength = maxLength >= bufLen  ? bufLen : maxLength;
            if(validLength <= 0){
                Log.e(tag, "read data, invalid buffer length : " + validLength);
            } else {
                len = jni.read(this.handle, buffer, validLength, realtime);
            }
        }

        return len;
    }
}
