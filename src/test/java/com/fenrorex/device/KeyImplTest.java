/*
 * Compares each key getter of KeyImpl and Bridge with the matching entry of keys.properties. It
 * also checks the decibel loudness of sample arrays and the five arithmetic helpers of
 * CalculateModel and Bridge on 3 and 4.
 */
package com.fenrorex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fenrorex.device.jni.Bridge;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class KeyImplTest {

    /** Calls every key getter of the class and compares it with its line of keys.properties. */
    private static int checkGetters(Class<?> type, Object target, Properties keys) throws Exception {
        int count = 0;
        for (Method getter : type.getDeclaredMethods()) {
            if (getter.getName().startsWith("get") && getter.getParameterCount() == 0
                    && getter.getReturnType() == String.class) {
                String expected = keys.getProperty(getter.getName().substring(3));
                assertNotNull(getter.getName(), expected);
                assertEquals(getter.getName(), expected, getter.invoke(target));
                count++;
            }
        }
        return count;
    }

    @Test
    public void everyKeyGetterReturnsItsOwnKey() throws Exception {
        Properties keys = new Properties();
        // The path is relative, so the test must run with the project root as its working
        // directory.
        try (Reader reader = new FileReader("src/main/cpp/keys.properties")) {
            keys.load(reader);
        }
        // A null target works for KeyImpl because its getters are invoked as static; Bridge's
        // count must equal the file's size, so each key has its own Bridge getter.
        assertEquals(23, checkGetters(KeyImpl.class, null, keys));
        assertEquals(keys.size(), checkGetters(Bridge.class, Bridge.INSTANCE, keys));
    }

    @Test
    public void volumeDbOfSamples() {
        short[] square = new short[1600];
        short[] quiet = new short[1600];
        for (int i = 0; i < square.length; i++) {
            square[i] = (short) (i % 2 == 0 ? 32767 : -32767);
            quiet[i] = (short) (i % 2 == 0 ? 327 : -327);
        }
        // A full-scale square wave is expected at 90 dB and one at about a hundredth of that
        // amplitude at 50, so a hundredfold drop costs 40 dB; silence, null and empty arrays give
        // 0.
        assertEquals(90, KeyImpl.getVolumeDB(square));
        assertEquals(50, Bridge.INSTANCE.getVolumeDB(quiet));
        assertEquals(0, KeyImpl.getVolumeDB(new short[100]));
        assertEquals(0, KeyImpl.getVolumeDB(null));
        assertEquals(0, Bridge.INSTANCE.getVolumeDB(new short[0]));
    }

    @Test
    public void calculation() {
        float[] expected = {7f, -1f, 1f, 12f, 0.75f};
        float[] model = {CalculateModel.add(3, 4), CalculateModel.subtraction(3, 4),
                CalculateModel.lsubtraction(3, 4), CalculateModel.multiple(3, 4), CalculateModel.divider(3, 4)};
        float[] bridge = {Bridge.INSTANCE.add(3, 4), Bridge.INSTANCE.subtraction(3, 4),
                Bridge.INSTANCE.lsubtraction(3, 4), Bridge.INSTANCE.multiple(3, 4), Bridge.INSTANCE.divider(3, 4)};
        // The float arrays are compared as text, so each value must match exactly: for example, 3
        // / 4 as 0.75 and lsubtraction(3, 4) as 1.
        assertEquals(Arrays.toString(expected), Arrays.toString(model));
        assertEquals(Arrays.toString(expected), Arrays.toString(bridge));
        // Dividing by zero is expected to give positive infinity, not an exception.
        assertEquals(Float.POSITIVE_INFINITY, CalculateModel.divider(1, 0), 0);
    }
}
