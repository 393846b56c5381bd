package com.fenrorex.device;

import com.fenrorex.device.jni.SerialJNI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASyncSerial class for using serial ports asynchronously.
 */
public class ASyncSerial {
    private SerialJNI serialJni;
    private OutputStream output;
    private InputStream input;
    private boolean opened;
    private Callback callback;
    private AsyncQueue<byte[]> writeQueue;

    /**
     * Constructor.
     * @param callback read data callback (optional).
     */
    public ASyncSerial(Callback callback){
        // The port is not opened here; write() does nothing until open() succeeds.
        this.setCallback(callback);
    }

    /**
     * Set and show JNI related log.
     * @param show set to show.
     */
    public void showJniLog(boolean show){
        if(serialJni != null){
            serialJni.showJniLog(show);
        }
    }

    /**
     * Open serial port.
     * @param path device path.
     * @param baudrate serial baudrate.
     * @param flags flag value.
     * @return open serial port result.
     */
    public boolean open(String path, int baudrate, int flags){
        // Any exception below leaves opened false and the method returns false; exceptions are
        // printed, never rethrown.
        try {
            opened = false;
            serialJni = new SerialJNI(path, baudrate, flags);
            output = serialJni.getOutputStream();
            input = serialJni.getInputStream();
            // Set before the reader thread starts, because its loop runs only while opened is
            // true.
            opened = true;

            // Writes go through a worker thread so write() returns at once; write errors are only
            // printed and never reach the caller.
            writeQueue = new AsyncQueue<byte[]>() {
                @Override
                public void onExecutingTask(byte[] data) {
                    if(output != null){
                        try {
                            output.write(data);
                            output.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            startReadThread();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return opened;
    }

    /**
     * Set read data callback.
     * @param callback read data callback.
     */
    public void setCallback(Callback callback){
        this.callback = callback;
    }

    /**
     * The reader polls the input stream while opened is true and hands each chunk to the callback
     * on the reader thread.
     */
    private void startReadThread(){
        Runnable readRunnable = new Runnable() {
            @Override
            public void run() {
                // At most 1024 bytes per read, so a longer message can arrive split across several
                // callbacks.
                byte[] data = new byte[1024];
                while (opened) {
                    try {
                        if(input != null){
                            int length = input.read(data);
                            if(length > 0){
                                // Copied to an array of the exact length read, so the callback
                                // never sees stale bytes from an earlier read.
                                byte[] read = new byte[length];
                                System.arraycopy(data, 0, read, 0, length);
                                if(callback != null){
                                    callback.onReceiver(read);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        new Thread(readRunnable).start();
    }

    /**
     * Write data to the destination device asynchronously.
     * @param data write data.
     */
    public void write(byte[] data){
        // Null, empty or pre-open writes are ignored without any error.
        if(data != null && data.length > 0 && opened){
            if (writeQueue != null){
                writeQueue.putTask(data);
            }
        }
    }

    /**
     * Close the connected serial port.
     */
    public void release(){
        // Cleared first so the reader loop exits at its next check.
        opened = false;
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

        if(writeQueue != null){
            writeQueue.release();
        }
    }

    /**
     * Check whether it is valid.
     * @return check result.
     */
    public boolean isValid(){
        return opened;
    }

    /**
     * Data callback interface.
     */
    public interface Callback{
        void onReceiver(byte[] data);
    }
}
