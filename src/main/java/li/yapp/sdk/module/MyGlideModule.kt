package li.yapp.sdk.module

import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import javax.inject.Inject

/**
 * The app's Glide module, given the app's HTTP client by the Dagger graph. Glide finds app modules through
 * annotation processing, which this build doesn't run, so Glide loads with its defaults.
 */
class MyGlideModule : AppGlideModule() {
    @Inject
    lateinit var client: OkHttpClient
}
