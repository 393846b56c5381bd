/*
 * Builds a plaintext of a 1024-byte header followed by UTF-8 text and encrypts it with AES under
 * the Base64-decoded key from Bridge.getDeploy. getPassword must return only that text, and an
 * empty string for null or empty input.
 */
package com.fenrorex.security;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.symmetric.SymmetricAlgorithm;
import cn.hutool.crypto.symmetric.SymmetricCrypto;
import com.fenrorex.device.jni.Bridge;

import org.junit.Test;

public class DeviceUtilTest {

    @Test
    public void getPasswordDecryptsTheTextAfterTheHeader() {
        // The non-ASCII characters check that the text after the header is decoded as UTF-8.
        byte[] text = "pässwörd 42".getBytes(UTF_8);
        byte[] plain = new byte[1024 + text.length];
        // The header byte is not expected in the result; only bytes from offset 1024 on are.
        plain[101] = (byte) 200;
        System.arraycopy(text, 0, plain, 1024, text.length);
        SymmetricCrypto aes = new SymmetricCrypto(SymmetricAlgorithm.AES, Base64.decode(Bridge.INSTANCE.getDeploy()));
        String content = Base64.encode(aes.encrypt(plain));

        assertEquals("pässwörd 42", DeviceUtil.INSTANCE.getPassword(content));
        assertEquals("", DeviceUtil.INSTANCE.getPassword(null));
        assertEquals("", DeviceUtil.INSTANCE.getPassword(""));
    }
}
