/*
 * Opens a serial device through SerialJNI and does blocking reads and writes on the input and
 * output streams it provides. open must return true before read or write do anything. release
 * closes both streams and the native port. Failures show up only in return values: -2 from read,
 * false from write and open.
 */
package com.fenrorex.device;

import com.fenrorex.device.jni.SerialJNI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SerialImpl class for synchronous serial port access.
 */
public class SerialImpl {
    private OutputStream output;
    private InputStream input;
    private SerialJNI serialJni;
    private boolean opened;

    public SerialImpl(){
    }

    public void showJniLog(boolean show){
        if(serialJni != null){
            serialJni.showJniLog(show);
        }
    }

    public boolean open(String path, int baudrate, int flags){

        try {
            // opened becomes true only when the constructor and both stream getters finish without
            // throwing one of the caught exceptions; otherwise open returns false.
            opened = false;
            serialJni = new SerialJNI(path, baudrate, flags);
            output = serialJni.getOutputStream();
            input = serialJni.getInputStream();
            opened = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return opened;
    }

    public int read(byte[] buffer){
        // -2 means the read was not attempted (null or empty buffer, port closed, no stream) or
        // hit an IOException, which keeps it apart from the -1 that InputStream.read returns at
        // end of stream.
        int nReadLen = -2;

        int inputLen = buffer == null ? 0 : buffer.length;
        if(inputLen > 0){
            nReadLen = read(buffer, inputLen);
        }

        return nReadLen;
    }

    public int read(byte[] buffer, int maxLength) {
        int nReadLen = -2;
        inputLenFail:
        if (opened) {
            int inputLen = buffer == null ? 0 : buffer.length;
            // Caps the read at maxLength: a 256-byte buffer with maxLength 64 reads at most 64
            // bytes into buffer[0..63].
            if(inputLen > maxLength){
                inputLen = maxLength;
            }

            if (input == null || inputLen <= 0) {
                break inputLenFail;
            }

            try {
                nReadLen = input.read(buffer, 0, inputLen);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return nReadLen;
    }

    public boolean write(byte[] bytes){
        return write(bytes, bytes == null ? 0 : bytes.length);
    }

    public boolean write(byte[] bytes, int maxLength){
        boolean success = false;

        writeLenFail:
        {
            int writeLen = bytes == null ? 0 : bytes.length;
            if(writeLen <= 0 || maxLength <= 0){
                break writeLenFail;
            }

            // Same clamp as read; writeLen stays at the array length when maxLength is larger.
            if(writeLen > maxLength){
                writeLen = maxLength;
            }

            if (output == null || !opened) {
                break writeLenFail;
            }

            try {
                output.write(bytes, 0, writeLen);
                // Flushes so the data is pushed out before success is reported; true means no
                // IOException was thrown, not a byte count.
                output.flush();
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    public void release(){
        opened = false;
        // Each close has its own try, so an IOException on the output still lets the input and the
        // native port close.
        try {
            if(output != null){
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if(input != null){
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(serialJni != null){
            serialJni.close();
        }
    }

    public boolean isValid(){
        return opened;
    }
}
