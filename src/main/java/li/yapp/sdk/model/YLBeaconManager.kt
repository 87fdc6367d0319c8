package li.yapp.sdk.model

import javax.inject.Inject
import li.yapp.sdk.rx.request.RequestCacheObservable

/**
 * The app's beacon manager. Beacon scanning hardware isn't available here, so it has no beacons to
 * manage; Dagger fills [requestCacheObservable] (AppComponent.inject), through which the app's
 * requests go.
 */
class YLBeaconManager {
    @Inject
    lateinit var requestCacheObservable: RequestCacheObservable
}
