/*
 * Builds API identity strings and absolute URLs, and picks the API endpoint the app talks to.
 * endpoint() resolves the target in a fixed order: the cached endpoint, then a host override saved
 * in default shared preferences, then the endpoint list entry at the saved index. The endpoint
 * list and the cached endpoint are shared state on this object. setEndpointIndex() clears both so
 * the next lookup rebuilds them.
 */
package li.yapp.sdk.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast
import li.yapp.sdk.R
import li.yapp.sdk.config.YLActivationCodeManager
import okhttp3.HttpUrl

object YLAPIUtil {

    private val simpleName = YLAPIUtil::class.java.simpleName

    /**
     * Filled lazily by getEndpoints and emptied by setEndpointIndex.
     */
    private val endpoints: MutableList<Endpoint> = ArrayList()
    /**
     * Once set, endpoint() returns it without reading preferences, so a later host override has no
     * effect until setEndpointIndex resets it.
     */
    private var cachedEndpoint: Endpoint? = null

    @JvmStatic
    fun getApplicationUniqueIdentifier(context: Context): String {
        val apiVersion = context.resources.getInteger(R.integer.api_version)
        val uaApp = context.getString(R.string.ua_app_name)
        return "$uaApp/" +
                YLActivationCodeManager.getInstance(context).activationCode +
                ".$apiVersion"
    }

    @JvmStatic
    fun getUserAgent(context: Context): String {
        // The result looks like "<identifier> (Linux; Android <release>; <manufacturer>
        // Build/<model>)".
        return getApplicationUniqueIdentifier(context) +
                " (Linux; Android " +
                Build.VERSION.RELEASE +
                "; " +
                Build.MANUFACTURER +
                " Build/" +
                Build.MODEL +
                ")"
    }

    @JvmStatic
    fun getAbsoluteUrl(context: Context, relativeUrl: String): String {
        // Any value starting with "http" is treated as already absolute, including https URLs.
        if (relativeUrl.startsWith("http")) {
            return relativeUrl
        }

        val endpoint = endpoint(context)
        // addPathSegments splits on '/', so "a/b/c" becomes three segments under the endpoint
        // root. HttpUrl leaves the port out of the string when it is the scheme's default.
        return HttpUrl.Builder()
            .scheme(endpoint.scheme)
            .host(endpoint.host)
            .port(endpoint.port)
            .addPathSegments(relativeUrl)
            .build()
            .toString()
    }

    @JvmStatic
    fun getEndpoints(context: Context): List<Endpoint> {
        // The list is built only when empty. Index 0 is always the default endpoint from
        // resources, followed by 39 fixed URL endpoints, 40 entries in all.
        if (endpoints.isEmpty()) {
            val endpoints = mutableListOf<Endpoint>().apply {
                add(Endpoint.default(context))
                add(Endpoint.url("https://stg.service.example/"))
                addAll((1..34).map { Endpoint.url("https://pfdev-review$it.service.example/") })
                add(Endpoint.url("https://pfdev-review100.service.example/"))
                add(Endpoint.url("https://pfdev-review101.service.example/"))
                add(Endpoint.url("https://pfdev-review102.service.example/"))
                add(Endpoint.url("https://stg-new-cms.service.example/"))
            }
            YLAPIUtil.endpoints.addAll(endpoints)
        }
        return YLAPIUtil.endpoints
    }

    @JvmStatic
    fun getEndpointIndex(context: Context?): Int {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // Defaults to 0, the resource-based default endpoint.
        return sharedPref.getInt("DEBUG_ENDPOINT_INDEX", 0)
    }

    @JvmStatic
    fun setEndpointIndex(context: Context?, index: Int){
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        sharedPref.edit().putInt("DEBUG_ENDPOINT_INDEX", index).apply()
        // Clearing both forces endpoint() to rebuild the list and pick the entry at the new index.
        endpoints.clear()
        cachedEndpoint = null
    }

    @JvmStatic
    fun endpoint(context: Context): Endpoint {
        if (this.cachedEndpoint != null) {
            return this.cachedEndpoint as Endpoint
        }

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val url = sharedPref.getString("DEBUG_API_HOST", "") ?: ""
        // An empty override skips this block. A set override is used only when YLUri reports
        // isYappli, and it is returned without caching. Otherwise a toast is shown and the saved
        // index is used instead.
        if (!TextUtils.isEmpty(url)) {
            val uri = YLUri(context, url)
            if (uri.isYappli) {
                return Endpoint.url(url)
            }
            Toast.makeText(context, R.string.app_launch_error_message, Toast.LENGTH_LONG).show()
        }

        getEndpoints(context)
        val endpointIndex = getEndpointIndex(context)
        // A stale index past the list end falls back to entry 0 instead of throwing.
        if (endpointIndex < endpoints.size) {
            this.cachedEndpoint = endpoints[endpointIndex]
        } else {
            this.cachedEndpoint = endpoints[0]
        }

        return this.cachedEndpoint!!
    }

    @JvmStatic
    fun setHostToSharedPreferences(context: Context?, host: String) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        if (TextUtils.isEmpty(host)) {
            sharedPref.edit().putString("DEBUG_API_HOST", "").apply()
        } else {
            sharedPref.edit().putString("DEBUG_API_HOST", "https://$host").apply()
        }
    }

    /**
     * The display name is what a selector shows. For URL endpoints it is the full URL string.
     */
    data class Endpoint(
        val displayName: String,
        val scheme: String,
        val host: String,
        val port: Int
    ) {
        companion object {
            fun default(context: Context): Endpoint {
                return Endpoint(
                    "- Default -",
                    context.resources.getString(R.string.api_scheme),
                    context.resources.getString(R.string.api_host),
                    context.resources.getInteger(R.integer.api_port)
                )
            }

            fun url(urlString: String): Endpoint {
                val uri = Uri.parse(urlString)
                val scheme = uri.scheme ?: ""
                val host = uri.host ?: ""
                val port = if (uri.port != -1) uri.port else if (uri.scheme == "https") 443 else 80

                return Endpoint(
                    urlString,
                    scheme,
                    host,
                    port
                )
            }
        }
    }
}
