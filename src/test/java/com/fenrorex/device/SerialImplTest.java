/*
 * Runs the serial wrapper against a pty pair: a write reaches the peer, peer bytes are gathered by
 * polling read, and a write with a length sends only that prefix. Calls made before a successful
 * open fail without throwing.
 */
package com.fenrorex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SerialImplTest {

    @Test(timeout = 30000)
    public void writesToAndReadsFromThePeer() throws Exception {
        try (PtyPair pty = new PtyPair()) {
            SerialImpl serial = new SerialImpl();
            assertTrue(serial.open(pty.end, 115200, 0));

            assertTrue(serial.write("hello".getBytes()));
            assertEquals("hello", pty.readPeer(5));

            pty.writePeer("world");
            byte[] buffer = new byte[16];
            StringBuilder received = new StringBuilder();
            long deadline = System.currentTimeMillis() + 5000;
            // A read may return nothing, so it is polled until five bytes arrive or five seconds
            // pass.
            while (received.length() < 5 && System.currentTimeMillis() < deadline) {
                int length = serial.read(buffer);
                if (length > 0) {
                    received.append(new String(buffer, 0, length));
                }
            }
            assertEquals("world", received.toString());

            // The length 3 limits this write to abc; the next write follows it, so the peer sees
            // abc!.
            assertTrue(serial.write("abcdef".getBytes(), 3));
            assertTrue(serial.write("!".getBytes()));
            assertEquals("abc!", pty.readPeer(4));

            serial.release();
            assertFalse(serial.isValid());
        }
    }

    @Test(timeout = 30000)
    public void failedOpenAndCallsBeforeOpen() throws Exception {
        SerialImpl serial = new SerialImpl();
        // Reading before open returns -2, not 0 or an exception.
        assertEquals(-2, serial.read(new byte[4]));
        assertFalse(serial.write("x".getBytes()));
        assertFalse(serial.open("/nonexistent/ttyS1", 115200, 0));
        try (PtyPair pty = new PtyPair()) {
            // Open is expected to reject a rate of 12345 even though the pty exists; the port
            // stays invalid after both failures.
            assertFalse(serial.open(pty.end, 12345, 0));
        }
        assertFalse(serial.isValid());
    }
}
