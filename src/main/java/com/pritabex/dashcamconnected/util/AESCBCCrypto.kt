/*
 * Encrypts text into Base64 AES-CBC ciphertext and decrypts it back. Both methods derive the same
 * 16-byte key from sKey, so decryptInfo reverses encryptInfo when given the same sKey.
 */
package com.pritabex.dashcamconnected.util

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESCBCCrypto {
	companion object {
		@Throws(Exception::class)
		fun decryptInfo(sKey: String, encStr: String): String {
			var retVal = ""

			try {
				val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
				val key = ByteArray(16)
				val byteKey = sKey.toByteArray(StandardCharsets.UTF_8)

				// The UTF-8 key bytes are cut or zero-padded to exactly 16 bytes (AES-128). A
				// 5-byte sKey leaves bytes 5 to 15 as zero, and a 20-byte sKey keeps only its
				// first 16 bytes.
				System.arraycopy(byteKey, 0, key, 0, if (byteKey.size > key.size) key.size else byteKey.size)
				val encKey = SecretKeySpec(key, "AES")
				// The IV is the same 16-byte array as the key, so encryption and decryption must
				// build it the same way to match.
				val encIv = IvParameterSpec(key)
				cipher.init(Cipher.DECRYPT_MODE, encKey, encIv)

				// Base64.DEFAULT accepts the line-wrapped output that encryptInfo produces with
				// the same flag.
				val resultBytes = Base64.decode(encStr.toByteArray(), Base64.DEFAULT)
				val realResult = cipher.doFinal(resultBytes)
				retVal = String(realResult, StandardCharsets.UTF_8)
			} catch (e: Exception) {

			}
			// Any exception (wrong key, bad padding, malformed Base64) leaves retVal empty, so
			// callers cannot tell a failure from an empty plaintext.
			return retVal
		}


		fun encryptInfo(sKey: String, text: String): String {
			var retVal = ""
			try {
				val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
				val key = ByteArray(16)
				val byteKey: ByteArray = sKey.toByteArray(charset("UTF-8"))

				System.arraycopy(byteKey, 0, key, 0, if (byteKey.size > key.size) key.size else byteKey.size)
				val encKey: Key = SecretKeySpec(key, "AES")
				val encIv = IvParameterSpec(key)

				cipher.init(Cipher.ENCRYPT_MODE, encKey, encIv)

				val textbyte = text.toByteArray(charset("UTF-8"))
				retVal = Base64.encodeToString(cipher.doFinal(textbyte), Base64.DEFAULT)
			} catch (e: java.lang.Exception) {
			}
			return retVal
		}
	}
}
