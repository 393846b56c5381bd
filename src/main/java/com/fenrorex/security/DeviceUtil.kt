/*
 * Turns Base64 AES ciphertext into a UTF-8 password: getPassword takes the key from Bridge.deploy,
 * decryptAESBytes Base64-decodes the key and content and decrypts, and decryptKey keeps only bytes
 * past offset 1024.
 */
package com.fenrorex.security

import com.fenrorex.device.jni.Bridge
import cn.hutool.core.codec.Base64
import cn.hutool.crypto.symmetric.SymmetricAlgorithm
import cn.hutool.crypto.symmetric.SymmetricCrypto

object DeviceUtil {
    // decrypts the content and returns the data after the 1024-byte header
    private fun decryptKey(decodeKey: String, content: String): ByteArray {
        var index = 101
        val bytes = decryptAESBytes(content, decodeKey)
        // The length byte at offset 101 is read unsigned, so 0xC8 gives 200 rather than -56.
        val size = bytes[index++].toInt() and 0xff
        val keys = ByteArray(size)
        for (i in 0 until size) {
            keys[i] = bytes[index++]
            index++
        }
        // Decrypted data shorter than 1024 bytes makes this size negative, and the array
        // allocation throws.
        val result = ByteArray(bytes.size - 1024)
        index = 1024
        for (i in result.indices)
            result[i] = bytes[index++]
        return result
    }

    /**
     * 解密
     *
     * @param content   解密的内容
     * @param decodeKey 解密的密钥
     * @return 字节
     */
    private fun decryptAESBytes(content: String,decodeKey: String): ByteArray {
        val aes = SymmetricCrypto(SymmetricAlgorithm.AES, Base64.decode(decodeKey))
        return aes.decrypt(Base64.decode(content))
    }

    fun getPassword(content: String?): String? {
        // Null or empty content returns an empty string without reading the deploy key.
        if (null == content || content.isEmpty()) return ""
        return String(decryptKey(Bridge.deploy,content), Charsets.UTF_8)
    }
}
