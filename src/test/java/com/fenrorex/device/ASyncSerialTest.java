/*
 * Drives the callback-based serial port against a pty pair: bytes written at the peer reach the
 * callback, bytes passed to write reach the peer, and release ends the threads that open started.
 */
package com.fenrorex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ASyncSerialTest {

    @Test(timeout = 30000)
    public void receivesThroughCallbackWritesThroughQueueAndEndsItsThreads() throws Exception {
        try (PtyPair pty = new PtyPair()) {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            ASyncSerial serial = new ASyncSerial(data -> {
                synchronized (received) {
                    received.write(data, 0, data.length);
                }
            });
            // This is written before open, so it must be dropped: the peer's first four bytes are
            // later expected to be pong, not earl.
            serial.write("early".getBytes());

            // The threads alive before and after open are compared, and exactly two new ones are
            // expected.
            Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
            assertTrue(serial.open(pty.end, 115200, 0));
            Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
            threads.removeAll(started);
            assertEquals(2, threads.size());

            pty.writePeer("ping");
            long deadline = System.currentTimeMillis() + 5000;
            // The callback runs on another thread, so the size is polled until four bytes arrive
            // or five seconds pass; the final check reads under the writer's lock.
            while (received.size() < 4 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            synchronized (received) {
                assertEquals("ping", received.toString());
            }

            serial.write("pong".getBytes());
            assertEquals("pong", pty.readPeer(4));

            serial.release();
            assertFalse(serial.isValid());
            // After release, each thread gets five seconds to finish.
            for (Thread thread : threads) {
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }
}
