/*
 * Checks YLSecurity's string round trip with a 16-character key. Decrypting with the same key
 * returns the text. With a null initialization vector, repeated encryptions differ, and with a
 * fixed one they are equal.
 */
package li.yapp.sdk.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLSecurityTest {
    private val key = "0123456789abcdef"

    @Test
    fun whatIsEncryptedDecryptsWithTheSameKey() {
        val security = YLSecurity()
        // The non-ASCII ä checks that characters outside ASCII survive the round trip.
        val secret = """{"member_id":"m-1","password":"pä55"}"""

        val encrypted = security.encrypt(key, null, secret)

        assertNotEquals(secret, encrypted)
        assertEquals(secret, security.decrypt(key, null, encrypted))
    }

    @Test
    fun withoutAnInitializationVectorEachEncryptionDiffersWithOneItIsTheSame() {
        val security = YLSecurity()

        assertNotEquals(security.encrypt(key, null, "page"), security.encrypt(key, null, "page"))

        val iv = "fedcba9876543210"
        assertEquals(security.encrypt(key, iv, "page"), security.encrypt(key, iv, "page"))
        assertEquals("page", security.decrypt(key, iv, security.encrypt(key, iv, "page")))
    }
}
