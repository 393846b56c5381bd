/*
 * Checks that the asynchronous encoder calls back once for each queued PCM buffer, in queue order,
 * on a thread other than the caller's, and stops calling back once destroyed. Each callback's
 * bytes must equal what one synchronous encoder gives for the same buffers in the same order, so
 * the worker keeps a single encoder state across buffers.
 */
package com.fenrorex.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ASyncEncodeMP3Test {

    @Test(timeout = 30000)
    public void oneCallbackPerBufferInOrderOnTheWorkerThread() throws Exception {
        List<byte[]> results = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = new ArrayList<>();
        // The results list's own lock also guards threads, so each result and its thread land at
        // the same index.
        ASyncEncodeMP3 encoder = new ASyncEncodeMP3(EncodeMP3.CHANNEL_ONE, 16000, mp3Data -> {
            synchronized (results) {
                results.add(mp3Data);
                threads.add(Thread.currentThread());
            }
        });
        byte[][] buffers = new byte[5][];
        for (int i = 0; i < buffers.length; i++) {
            // Each buffer is half a second of mono tone: 8000 samples, or 16000 bytes, at 200,
            // 350, 500, 650 and 800 Hz, so no two buffers are alike.
            buffers[i] = EncodeMP3Test.sine(1, 16000, 0.5, 200 + 150 * i);
            encoder.putEncodeData(buffers[i]);
        }
        while (!encoder.isFinish() || results.size() < buffers.length) {
            Thread.sleep(10);
        }
        assertEquals(0, encoder.getUnfinished());
        encoder.destroy();
        // Data put after destroy must produce no callback; the half-second wait gives a stray one
        // time to arrive, and a second destroy must not throw.
        encoder.putEncodeData(buffers[0]);
        Thread.sleep(500);
        encoder.destroy();
        assertEquals(buffers.length, results.size());
        for (Thread thread : threads) {
            assertNotSame(Thread.currentThread(), thread);
        }

        // The same buffers through one synchronous encoder give the same bytes in the same order.
        EncodeMP3 expected = new EncodeMP3(EncodeMP3.CHANNEL_ONE, 16000);
        for (int i = 0; i < buffers.length; i++) {
            assertArrayEquals("buffer " + i, expected.encode(buffers[i]), results.get(i));
        }
        expected.destroy();
        assertTrue(results.get(buffers.length - 1).length > 0);
    }
}
