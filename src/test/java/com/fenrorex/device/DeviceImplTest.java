/*
 * Exercises the device wrapper on both ends of a pty pair under the Robolectric runner. Bytes
 * written at one end are read at the other, and a read with a length cap leaves the rest for the
 * next read. Calls on an unopened or failed device return false or 0. A write whose offset and
 * count run past the array sends only the bytes up to its end.
 */
package com.fenrorex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceImplTest {

    /**
     * Reads at most maxLength bytes into a 16-byte buffer; a negative result is clamped to 0, so
     * it gives an empty string instead of throwing.
     */
    private static String read(DeviceImpl device, int maxLength) {
        byte[] buffer = new byte[16];
        int length = device.read(buffer, maxLength);
        return new String(buffer, 0, Math.max(length, 0));
    }

    @Test(timeout = 30000)
    public void bytesMoveBetweenTwoDevicesBothWays() throws Exception {
        try (PtyPair pty = new PtyPair()) {
            DeviceImpl end = new DeviceImpl();
            DeviceImpl peer = new DeviceImpl();
            assertTrue(end.open(pty.end, DeviceImpl.FLAGS_RDWR));
            assertTrue(peer.open(pty.peer, DeviceImpl.FLAGS_RDWR));
            assertTrue(end.isValid());
            // With false as the second argument, a read on the peer before anything has been
            // written returns 0.
            assertEquals(0, peer.read(new byte[16], false));

            assertTrue(end.write("hello".getBytes()));
            byte[] buffer = new byte[16];
            assertEquals(5, peer.read(buffer));
            assertEquals("hello", new String(buffer, 0, 5));

            assertTrue(peer.write("hi!".getBytes()));
            // The cap of 2 takes hi and leaves the ! for the next read.
            assertEquals("hi", read(end, 2));
            assertEquals("!", read(end, 16));

            end.release();
            peer.release();
            assertFalse(end.isValid());
        }
    }

    @Test(timeout = 30000)
    public void failedOpenEarlyCallsAndWritePastTheEnd() throws Exception {
        DeviceImpl device = new DeviceImpl();
        assertFalse(device.write("x".getBytes()));
        assertEquals(0, device.read(new byte[4]));
        assertFalse(device.open("/nonexistent/device", DeviceImpl.FLAGS_RDWR));
        assertFalse(device.isValid());

        try (PtyPair pty = new PtyPair()) {
            DeviceImpl end = new DeviceImpl();
            DeviceImpl peer = new DeviceImpl();
            assertTrue(end.open(pty.end, DeviceImpl.FLAGS_WRONLY));
            assertTrue(peer.open(pty.peer, DeviceImpl.FLAGS_RDONLY));
            // Offset 4 with count 8 would reach byte 12 of a 10-byte array; the write still
            // succeeds, and the peer gets the six bytes 456789.
            assertTrue(end.write("0123456789".getBytes(), 4, 8));
            assertEquals("456789", read(peer, 16));
            end.release();
            peer.release();
        }
    }
}
