package li.yapp.sdk.model.gson

import java.security.MessageDigest
import li.yapp.sdk.util.YLGsonUtil

/**
 * A stable digest of a parsed response: the SHA-256 (lower-case hex) of its Gson serialization.
 * Two responses with the same content give the same signature, so repositories can tell whether
 * a reload changed anything. Transient fields (values cached by the app) take no part.
 */
internal fun signatureOf(json: Any): String {
    val bytes = YLGsonUtil.gson().toJson(json).toByteArray(Charsets.UTF_8)
    return MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
