/*
 * Asks the Facebook SDK for a deferred app link and, if one with a target URI arrives, builds a
 * redirect configuration from the caller and redirects to that URI through a fake entry. Nothing
 * is requested when the facebook_app_id resource is empty. The kind of context decides how the
 * configuration is built, and a plain Context needs a RequestCacheObservable.
 */
package li.yapp.sdk.util

import android.content.Context
import androidx.fragment.app.Fragment
import com.facebook.applinks.AppLinkData
import li.yapp.sdk.R
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * Facebookとの連携に関するユーティリティ
 */
internal object YLFacebook {
    private val TAG: String = YLFacebook::class.java.simpleName

    @JvmStatic
    @JvmOverloads
    fun fetchDeferredAppLink(context: Context, requestCacheObservable: RequestCacheObservable? = null) {
        val facebookAppId = context.getString(R.string.facebook_app_id)
        if (facebookAppId.isNotEmpty()) {
            // The callback may run after this method has returned, and it keeps references to
            // context and requestCacheObservable until then.
            AppLinkData.fetchDeferredAppLinkData(context) { appLinkData ->
                if (appLinkData != null && appLinkData.targetUri != null) {
                    when (context) {
                        is YLMainActivity -> {
                            YLRedirectConfig.from(context)
                        }
                        is YLBaseFragment -> {
                            // The cast selects the Fragment overload of YLRedirectConfig.from for
                            // a context that is also a YLBaseFragment.
                            YLRedirectConfig.from(context as Fragment)
                        }
                        else -> {
                            if (requestCacheObservable != null) {
                                YLRedirectConfig.from(context, requestCacheObservable)
                            } else {
                                // A plain Context without an observable leaves the link unused,
                                // with no redirect.
                                return@fetchDeferredAppLinkData
                            }
                        }
                    }.fakeEntry(appLinkData.targetUri.toString()).redirect()
                }
            }
        }
    }
}
