/*
 * Runs socat to create two linked pseudo-terminals in a fresh temporary directory, so a test can
 * open one end as a device and drive the other. Construction blocks until both links exist, and
 * the peer streams open on first use. close closes those streams, stops socat and removes the
 * directory, so it must come last.
 */
package com.fenrorex.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** The stand-in device: a pseudo-terminal pair made by socat; what is written to one end is read at the other. */
final class PtyPair implements AutoCloseable {
    /**
     * Path of the end handed to the code under test.
     */
    final String end;
    /**
     * Path of the end the test itself writes to and reads from.
     */
    final String peer;
    private final File dir;
    private final Process socat;
    private FileInputStream peerInput;
    private FileOutputStream peerOutput;

    PtyPair() throws Exception {
        dir = Files.createTempDirectory("pty").toFile();
        end = dir + "/end";
        peer = dir + "/peer";
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + end, "pty,raw,echo=0,link=" + peer)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long deadline = System.currentTimeMillis() + 5000;
        // The links appear only after socat has started, so their existence is checked every 20
        // ms, with an IOException after five seconds.
        while (!new File(end).exists() || !new File(peer).exists()) {
            if (System.currentTimeMillis() > deadline) {
                throw new IOException("socat made no pty pair");
            }
            Thread.sleep(20);
        }
    }

    void writePeer(String text) throws IOException {
        if (peerOutput == null) {
            peerOutput = new FileOutputStream(peer);
        }
        peerOutput.write(text.getBytes());
    }

    /** Reads count bytes at the peer, or what came within five seconds. */
    String readPeer(int count) throws Exception {
        if (peerInput == null) {
            peerInput = new FileInputStream(peer);
        }
        byte[] data = new byte[count];
        int length = 0;
        long deadline = System.currentTimeMillis() + 5000;
        while (length < count && System.currentTimeMillis() < deadline) {
            // Reading only when available reports bytes keeps the loop from blocking past the
            // deadline; on timeout the result is shorter than count.
            if (peerInput.available() > 0) {
                length += peerInput.read(data, length, count - length);
            } else {
                Thread.sleep(10);
            }
        }
        return new String(Arrays.copyOf(data, length));
    }

    @Override
    public void close() throws Exception {
        if (peerInput != null) {
            peerInput.close();
        }
        if (peerOutput != null) {
            peerOutput.close();
        }
        socat.destroy();
        socat.waitFor();
        // Any links still present are deleted first, since File.delete does not remove a directory
        // that is not empty.
        for (File link : dir.listFiles()) {
            link.delete();
        }
        dir.delete();
    }
}
