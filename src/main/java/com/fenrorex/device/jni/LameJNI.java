package com.fenrorex.device.jni;

public class LameJNI {

    static {
        // If the LameJNI library is missing, class loading fails before any encoder object can
        // exist.
        System.loadLibrary("LameJNI");
    }

    /**
     * 这个方法用来初始化编码参数
     *
     * @param inSamplerate        采样率
     * @param channels            声道  2
     * @param compressionRatio    压缩率
     */
    public native void init(int inSamplerate, int channels, int compressionRatio);

    public native void destroy();

    /**
     * 编码pcm数据
     * @return  结果
     */
    public native byte[] encode(short[] buffer, int bufferSize);
}
