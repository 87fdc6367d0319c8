package li.yapp.sdk.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import javax.inject.Inject
import li.yapp.sdk.rx.request.RequestCacheObservable

/**
 * Stands in for the app's Firebase messaging service. firebase-messaging needs Firebase core, which
 * isn't in the library set, so no push message arrives: this is a plain service that receives
 * nothing. Dagger fills [requestCacheObservable] (AppComponent.inject).
 */
class YLFirebaseMessagingService : Service() {
    @Inject
    lateinit var requestCacheObservable: RequestCacheObservable

    override fun onBind(intent: Intent): IBinder? = null
}
