package com.fenrorex.device;

import com.fenrorex.device.jni.LameJNI;

import java.nio.ByteOrder;

/**
 * EncodeMP3 class for PCM encoding MP3.
 */
public class EncodeMP3 {
    private static final boolean bigEndian = (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
    private LameJNI lame;

    public static final int CHANNEL_ONE = 1;
    public static final int CHANNEL_TWO = 2;
    public static final int DEFAULT_BRATE = 8;
    private boolean valid;

    /**
     * Constructor.
     * @param channelNum the number of channels.
     * @param sampleRate audio sampling rate.
     */
    public EncodeMP3(int channelNum, int sampleRate) {
        this(channelNum, sampleRate, DEFAULT_BRATE);
    }

    /**
     * Constructor.
     * @param channelNum the number of channels.
     * @param sampleRate audio sampling rate.
     * @param bitRate bit of encoding rate.
     */
    public EncodeMP3(int channelNum, int sampleRate, int bitRate){
        // Counted as valid once init has been called; destroy() clears it.
        lame = new LameJNI();
        lame.init(sampleRate, channelNum, bitRate);
        valid = true;
    }

    /**
     * Encode the input PCM data to MP3.
     * @param pcmData input PCM data.
     * @return MP3 data.
     */
    public byte[] encode(byte[] pcmData){
        // Input bytes are always read as little-endian 16-bit samples; fewer than two bytes yields
        // null, and encode then returns null.
        short[] pcmBuffer = bytesToShorts(pcmData);
        return encode(pcmBuffer);
    }

    /**
     * Encode the input PCM data to MP3.
     * @param pcmBuffer input PCM data.
     * @return MP3 data.
     */
    public byte[] encode(short[] pcmBuffer){
        // Returns null for null or empty input, and after destroy() has cleared lame.
        byte[] mp3Data = null;

        if (pcmBuffer != null && pcmBuffer.length > 0 && lame != null) {
            // The length passed is the number of 16-bit samples, not bytes.
            mp3Data = lame.encode(pcmBuffer, pcmBuffer.length);
        }

        return mp3Data;
    }

    /**
     * Destroy the encode.
     */
    public void destroy() {
        valid = false;

        if (lame != null) {
            lame.destroy();
            // Clearing lame makes a second destroy() do nothing and makes later encode calls
            // return null.
            lame = null;
        }
    }

    public boolean isValid(){
        return valid;
    }

    /**
     * Convert the byte array to the short array in little-endian mode.
     * @param data input byte data.
     * @return short data.
     */
    public static final short[] bytesToShorts(byte[] data) {
        // Always little-endian, regardless of the platform's native byte order.
        return bytesToShortsLittle(data);
    }

    /**
     * Convert the byte array to the short array in big-endian mode.
     * @param data input byte data, big-endian.
     * @return short data.
     */
    public static final short[] bytesToShortsBig(byte[] data) {
        short[] r = null;

        int byteLen = data == null ? 0 : data.length;
        if(byteLen > 1) {
            // An odd trailing byte is dropped: 5 bytes give 2 shorts.
            byteLen = (byteLen % 2 == 0) ? byteLen : (byteLen - 1);
            r = new short[byteLen / 2];

            int j = 0;
            for (int i = 0; i < byteLen; i += 2) {
                // Bytes 0x12, 0x34 become 0x1234; masking with 0xff stops each byte from being
                // sign-extended.
                int value = ((data[i] & 0xff) << 8) | (data[i + 1] & 0xff);
                r[j++] = (short) (value & 0xFFFF);
            }
        }

        return r;
    }

    /**
     * Convert the byte array to the short array in little-endian mode.
     * @param data input byte data, little-endian.
     * @return short data.
     */
    public static final short[] bytesToShortsLittle(byte[] data) {
        short[] r = null;

        int byteLen = data == null ? 0 : data.length;
        if(byteLen > 1){
            byteLen = (byteLen % 2 == 0) ? byteLen : (byteLen - 1);
            r = new short[byteLen / 2];

            int j = 0;
            for (int i = 0; i < byteLen; i += 2) {
                // Bytes 0x34, 0x12 become 0x1234; the high byte comes second in the array.
                int value = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8);
                r[j++] = (short) (value & 0xFFFF);
            }
        }

        return r;
    }
}
