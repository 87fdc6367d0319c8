/*
 * Adds an X-ACID header to OkHttp request builders when the appcapsule_enabled string resource
 * equals "1", taking its value from the acid entry of the private ac2_preferences shared
 * preferences.
 */
package li.yapp.sdk.util

import android.content.Context
import li.yapp.sdk.R
import okhttp3.Request

/**
 * appcapsuleと接続している際に必要なヘッダ情報を追加する
 */
internal object YLAppcapsuleUtil {
    private val tag = YLAppcapsuleUtil::class.simpleName

    fun isAppcapsule(context: Context): Boolean {
        return context.getString(R.string.appcapsule_enabled) == "1"
    }

    fun getAcidFromSharedPreferences(context: Context): String {
        // Falls back to an empty string both when the key is absent and when getString returns
        // null.
        return context.getSharedPreferences("ac2_preferences", Context.MODE_PRIVATE).getString("acid", "") ?: ""
    }

    /**
     * Does nothing unless the resource flag is on; when it is on, the header is added whether or
     * not an acid is stored.
     */
    fun addAppcapsuleIdToHeader(builder: Request.Builder, context: Context) {
        if (isAppcapsule(context)) {
            val acid = getAcidFromSharedPreferences(context)
            if (acid.isNotEmpty()) {
                builder.addHeader("X-ACID", acid)
            } else {
                builder.addHeader("X-ACID", "")
            }
        }
    }
}
