package li.yapp.sdk.model

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.Observable
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil

/**
 * Activation: the app as its activation code has it now, which is the tab bar document fetched anew (the code goes
 * with every request, in the User-Agent).
 */
class YLActivationCenter private constructor(private val context: Context) {

    /**
     * Emits the current tab bar document on the main thread.
     */
    fun activateWithActivationCodeObservable(activationCode: String?): Observable<YLTabbarJSON> {
        val application = YLApplication.getInstance()
        return application.getTabbarObservable(application.requestCacheObservable, YLAPIUtil.getAbsoluteUrl(context, "api/tabbar"))
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: YLActivationCenter? = null

        @JvmStatic
        @Synchronized
        fun defaultCenter(context: Context): YLActivationCenter =
            instance ?: YLActivationCenter(context.applicationContext).also { instance = it }
    }
}
