package com.fenrorex.device;

/**
 * ASyncEncodeMP3 class for encoding MP3 asynchronously.
 */
public class ASyncEncodeMP3 {
    private EncodeMP3 encoder;
    private AsyncQueue<byte[]> queue;
    private Callback callback;
    private boolean finished;

    /**
     * Constructor.
     * @param channelNum the number of channels.
     * @param sampleRate audio sampling rate.
     */
    public ASyncEncodeMP3(int channelNum, int sampleRate){
        this(channelNum, sampleRate, null);
    }

    /**
     * Constructor.
     * @param channelNum the number of channels.
     * @param sampleRate audio sampling rate.
     * @param callback encoding result callback (optional).
     */
    public ASyncEncodeMP3(int channelNum, int sampleRate, Callback callback){
        this(channelNum, sampleRate, EncodeMP3.DEFAULT_BRATE, callback);
    }

    /**
     * Constructor.
     * @param channelNum the number of channels.
     * @param sampleRate audio sampling rate.
     * @param bitRate bit of encoding rate.
     * @param callback encoding result callback (optional).
     */
    public ASyncEncodeMP3(int channelNum, int sampleRate, int bitRate, Callback callback){
        encoder = new EncodeMP3(channelNum, sampleRate, bitRate);
        this.callback = callback;
        // Starts as finished so isFinish() is true before any data has been queued.
        finished = true;

        // Encoding runs on the queue's worker thread, so the callback fires on that thread, once
        // per queued buffer, in queue order.
        queue = new AsyncQueue<byte[]>() {
            @Override
            public void onExecutingTask(byte[] data) {
                // After destroy() the encoder reports invalid, so buffers taken from the queue
                // afterwards are dropped without a callback.
                if(encoder == null || !encoder.isValid()){
                    return;
                }

                byte[] mp3Data = encoder.encode(data);
                // Recomputed after each encode: true only when no more buffers are waiting in the
                // queue. Set under putEncodeData's lock, so a buffer queued meanwhile keeps it false.
                synchronized (ASyncEncodeMP3.this) {
                    finished = (queue == null || queue.size() <= 0);
                }
                if(ASyncEncodeMP3.this.callback != null){
                    ASyncEncodeMP3.this.callback.onEncodeResult(mp3Data);
                }
            }
        };
    }

    /**
     * Input data into the encoding queue.
     * @param pcmData input audio data.
     */
    public synchronized void putEncodeData(byte[] pcmData){
        if (queue != null){
            // Cleared before enqueueing so isFinish() does not report true while this buffer is
            // pending.
            finished = false;
            queue.putTask(pcmData);
        }
    }

    /**
     * Destroy the encode and close this queue.
     */
    public void destroy(){
        // The encoder is invalidated first, so tasks the worker takes after this point are skipped
        // rather than encoded.
        if(encoder != null){
            encoder.destroy();
        }

        if(queue != null){
            queue.release();
        }
    }

    /**
     * Obtain how many tasks are not finished.
     * @return the number of tasks not finished.
     */
    public int getUnfinished(){
        return queue != null ? queue.size() : 0;
    }

    /**
     * Check whether the encoding is finished.
     * @return is finished.
     */
    public boolean isFinish(){
        return finished;
    }

    /**
     * Encoding result callback interface.
     */
    public interface Callback{
        void onEncodeResult(byte[] mp3Data);
    }
}
