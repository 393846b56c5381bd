/*
 * Sends one line over the serial port named by the first argument and prints the reply up to its
 * first newline, waiting at most five seconds. It then encodes the whole PCM file named by the
 * second argument with a mono 16000 Hz encoder, writes the MP3 beside it and prints a loudness
 * figure for the same PCM read as little-endian samples.
 */
import com.fenrorex.device.EncodeMP3;
import com.fenrorex.device.KeyImpl;
import com.fenrorex.device.SerialImpl;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A calling program: talks over a serial port, encodes a PCM file (16-bit little-endian, mono,
 * 16000 Hz) to MP3 next to it and prints the loudness of its samples.
 * Usage: Example SERIAL_PATH PCM_FILE
 */
public class Example {
    public static void main(String[] args) throws Exception {
        SerialImpl serial = new SerialImpl();
        // open reports failure by returning false, so the program exits with status 1 before
        // anything is written.
        if (!serial.open(args[0], 115200, 0)) {
            System.err.println("cannot open " + args[0]);
            System.exit(1);
        }
        String line = "hello from the example\n";
        serial.write(line.getBytes());
        System.out.print("sent: " + line);

        byte[] buffer = new byte[256];
        StringBuilder received = new StringBuilder();
        long deadline = System.currentTimeMillis() + 5000;
        // Polls until a newline appears anywhere in what has arrived or five seconds pass; reads
        // that return zero or less add nothing.
        while (received.indexOf("\n") < 0 && System.currentTimeMillis() < deadline) {
            int length = serial.read(buffer);
            if (length > 0) {
                received.append(new String(buffer, 0, length));
            }
        }
        System.out.println("received: " + received.toString().trim());
        serial.release();

        Path pcmFile = Path.of(args[1]);
        byte[] pcm = Files.readAllBytes(pcmFile);
        EncodeMP3 encoder = new EncodeMP3(EncodeMP3.CHANNEL_ONE, 16000);
        byte[] mp3 = encoder.encode(pcm);
        encoder.destroy();
        // Only a trailing .pcm is replaced: voice.pcm becomes voice.mp3, while voice.raw becomes
        // voice.raw.mp3.
        Path mp3File = pcmFile.resolveSibling(pcmFile.getFileName().toString().replaceFirst("\\.pcm$", "") + ".mp3");
        Files.write(mp3File, mp3);
        System.out.println("wrote " + mp3.length + " bytes of MP3 to " + mp3File);
        System.out.println("loudness: " + KeyImpl.getVolumeDB(EncodeMP3.bytesToShorts(pcm)) + " dB");
    }
}
