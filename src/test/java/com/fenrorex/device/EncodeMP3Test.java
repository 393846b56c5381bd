/*
 * Encodes generated sine tones to MP3 in mono and stereo, checks the first frame header for the
 * MPEG sync bits and channel mode, and checks that null, odd-length and post-destroy input give
 * null. It also pins the byte order of the two byte-to-short helpers.
 */
package com.fenrorex.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class EncodeMP3Test {

    /** Little-endian 16-bit PCM of a sine tone, the same on every channel. */
    static byte[] sine(int channels, int sampleRate, double seconds, double frequency) {
        // Frames are samples per channel: 16000 Hz for 0.5 s gives 8000 frames, which is 16000
        // bytes in mono or 32000 in stereo.
        int frames = (int) (sampleRate * seconds);
        byte[] pcm = new byte[frames * channels * 2];
        for (int i = 0, j = 0; i < frames; i++) {
            // An amplitude of 12000 keeps samples inside the short range; each sample is stored
            // low byte first.
            short sample = (short) (12000 * Math.sin(2 * Math.PI * frequency * i / sampleRate));
            for (int c = 0; c < channels; c++) {
                pcm[j++] = (byte) sample;
                pcm[j++] = (byte) (sample >> 8);
            }
        }
        return pcm;
    }

    @Test
    public void encodesMonoAndStereoToMp3Frames() {
        // Both live at once: each encoder keeps its own LAME state, and destroying one leaves the other.
        EncodeMP3[] encoders = {new EncodeMP3(EncodeMP3.CHANNEL_ONE, 16000), new EncodeMP3(EncodeMP3.CHANNEL_TWO, 16000)};
        for (int channels = EncodeMP3.CHANNEL_ONE; channels <= EncodeMP3.CHANNEL_TWO; channels++) {
            EncodeMP3 encoder = encoders[channels - 1];
            byte[] pcm = sine(channels, 16000, 2, 440);
            ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
            // Two seconds is 64000 bytes in mono and 128000 in stereo, both multiples of 6400, so
            // every chunk is full and the copy never reads past the end of pcm.
            for (int offset = 0; offset < pcm.length; offset += 6400) {
                byte[] chunk = new byte[6400];
                System.arraycopy(pcm, offset, chunk, 0, chunk.length);
                mp3.writeBytes(encoder.encode(chunk));
            }
            byte[] data = mp3.toByteArray();
            assertTrue(data.length > 100);
            // The first byte shifted left four, plus the top three bits of the second, must give
            // 0xFFE, meaning all eleven frame sync bits are set.
            assertEquals(0xFFE, ((data[0] & 0xff) << 4) | ((data[1] & 0xe0) >> 4));
            // The channel mode bits of the frame header: 3 is mono.
            assertEquals(channels == 1, (data[3] & 0xc0) == 0xc0);

            assertNull(encoder.encode((byte[]) null));
            // One byte cannot hold a 16-bit sample, so it is rejected just like null.
            assertNull(encoder.encode(new byte[1]));
            encoder.destroy();
            assertFalse(encoder.isValid());
            assertNull(encoder.encode(pcm));
        }
    }

    @Test
    public void bytesToShortsByteOrders() {
        // Five bytes give two shorts and the trailing 0x7f is dropped; little-endian reads 34 12
        // as 0x1234, big-endian as 0x3412.
        byte[] data = {0x34, 0x12, (byte) 0xff, (byte) 0x80, 0x7f};
        assertArrayEquals(new short[]{0x1234, (short) 0x80ff}, EncodeMP3.bytesToShorts(data));
        assertArrayEquals(new short[]{0x3412, (short) 0xff80}, EncodeMP3.bytesToShortsBig(data));
        // A single byte yields null rather than an empty array.
        assertNull(EncodeMP3.bytesToShorts(new byte[1]));
    }
}
