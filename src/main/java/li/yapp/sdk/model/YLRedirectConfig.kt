package li.yapp.sdk.model

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.rx.request.RequestCacheObservable

/**
 * Builds one redirect: from where (a screen, or only a context), to what (an entry, or a link or URL as a made-up
 * entry) and with which extra arguments, then [redirect] hands it to [YLRouter]. From a screen it opens in that
 * screen's tab; from a context, in the main screen's current tab.
 */
class YLRedirectConfig private constructor(
    private val context: Context,
    private val fragment: Fragment?,
    private val requestCacheObservable: RequestCacheObservable?
) {
    private var title = ""
    private var link: YLLink? = null
    private val extras = Bundle()

    fun entry(entry: YLCommonEntry?): YLRedirectConfig = apply {
        title = entry?.title ?: ""
        link = entry?.urlYLLink
    }

    fun fakeEntry(link: YLLink): YLRedirectConfig = apply {
        title = link._title
        this.link = link
    }

    fun fakeEntry(url: String): YLRedirectConfig = fakeEntry(YLLink(_href = url))

    fun putBundle(key: String, value: String): YLRedirectConfig = apply { extras.putString(key, value) }

    fun redirect() {
        val link = link?.takeIf { it._href.isNotEmpty() } ?: return
        val root = fragment?.let { YLRouter.rootOf(it) } ?: (context as? Activity)?.let { YLRouter.rootOf(it) }
        if (root == null && YLRouter.fragmentFor(context, link, title) != null) {
            // a screen of the app, asked for from outside the main screen: it opens there
            YLApplication.getInstance().runOnMainActivity { main ->
                YLRouter.redirect(main, YLRouter.rootOf(main), link, title, extras, false, true)
            }
            return
        }
        YLRouter.redirect(context, root, link, title, extras, false, true)
    }

    companion object {
        @JvmStatic
        fun from(fragment: Fragment): YLRedirectConfig = YLRedirectConfig(fragment.requireContext(), fragment, null)

        @JvmStatic
        fun from(context: Context): YLRedirectConfig = YLRedirectConfig(context, null, null)

        @JvmStatic
        fun from(context: Context, requestCacheObservable: RequestCacheObservable?): YLRedirectConfig =
            YLRedirectConfig(context, null, requestCacheObservable)
    }
}
