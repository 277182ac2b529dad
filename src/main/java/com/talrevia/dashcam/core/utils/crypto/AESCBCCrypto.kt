/*
 * Encrypts text with AES in CBC mode and PKCS5 padding, then Base64-encodes it, and decryptInfo
 * reverses those steps. Both functions build the same 16-byte key from the key string, and that
 * key also serves as the IV, so a string decrypts only with the key string it was encrypted with.
 * Any exception, such as bad padding or malformed Base64, becomes an empty string instead of being
 * thrown.
 */
package com.talrevia.dashcam.core.utils.crypto

import android.util.Base64
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

object AESCBCCrypto {

    // AES128 알고리즘 암호화 및 BASE64 인코딩
    @JvmStatic
    fun encryptInfo(sKey: String, text: String): String =
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The UTF-8 bytes of the key string fill this buffer from the front. A 3-byte key such
            // as "abc" leaves the other 13 bytes at zero, and bytes past the sixteenth are
            // dropped.
            val key = ByteArray(16)

            System.arraycopy(
                /* src = */ sKey.toByteArray(Charset.forName("UTF-8")),
                /* srcPos = */ 0,
                /* dest = */ key,
                /* destPos = */ 0,
                /* length = */ if (sKey.toByteArray().size <= key.size) {
                    sKey.toByteArray().size
                } else {
                    key.size
                }
            )

            val keySpec = SecretKeySpec(key, "AES")
            // The key doubles as the IV, so no IV is stored with the ciphertext, and decryptInfo
            // rebuilds it the same way.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(key))

            val stringBytes = text.toByteArray(Charset.forName("UTF-8"))
            val encryptedBytes = cipher.doFinal(stringBytes)
            // Flag 0 is Base64.DEFAULT, which adds line breaks to the output; decoding with
            // DEFAULT in decryptInfo accepts them.
            Base64.encodeToString(encryptedBytes, 0)
        } catch (e: Exception) {
            "" // 예외 발생 시 빈 문자열 반환
        }

    // BASE64 디코딩 및 AES128 알고리즘 복호화
    @JvmStatic
    @Throws(Exception::class)
    fun decryptInfo(sKey: String, encStr: String): String =
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val key = ByteArray(16)

            System.arraycopy(
                /* src = */ sKey.toByteArray(StandardCharsets.UTF_8),
                /* srcPos = */ 0,
                /* dest = */ key,
                /* destPos = */ 0,
                /* length = */ if (sKey.toByteArray().size <= key.size) {
                    sKey.toByteArray().size
                } else {
                    key.size
                }
            )

            val keySpec = SecretKeySpec(key, "AES")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(key))

            // A wrong key or altered input usually fails the padding check here and lands in the
            // catch, which returns an empty string.
            val decryptedBytes = cipher.doFinal(Base64.decode(encStr.toByteArray(), Base64.DEFAULT))
            String(decryptedBytes, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            "" // 예외 발생 시 빈 문자열 반환
        }
}
