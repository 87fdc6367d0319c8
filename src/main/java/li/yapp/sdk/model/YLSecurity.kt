package li.yapp.sdk.model

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts data that the app stores (saved form credentials and the pages they belong to) with AES in CBC mode.
 * The key is a string of 16, 24 or 32 characters. Without an initialization vector a random one is made and put
 * in front of the cipher text; the result is Base64.
 */
class YLSecurity {

    fun encrypt(key: String, iv: String?, plain: String): String {
        val ivBytes = iv?.toByteArray(Charsets.UTF_8) ?: ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = cipher(Cipher.ENCRYPT_MODE, key, ivBytes)
        val encrypted = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        val data = if (iv == null) ivBytes + encrypted else encrypted
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    fun decrypt(key: String, iv: String?, cipherText: String): String {
        val data = Base64.decode(cipherText, Base64.NO_WRAP)
        val ivBytes = iv?.toByteArray(Charsets.UTF_8) ?: data.copyOfRange(0, IV_SIZE)
        val encrypted = if (iv == null) data.copyOfRange(IV_SIZE, data.size) else data
        return String(cipher(Cipher.DECRYPT_MODE, key, ivBytes).doFinal(encrypted), Charsets.UTF_8)
    }

    private fun cipher(mode: Int, key: String, iv: ByteArray): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(iv))
        }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val IV_SIZE = 16
    }
}
