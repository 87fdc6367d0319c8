package li.yapp.sdk.support

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target

/**
 * Image loading through Glide, bound to the lifecycle of the context it was made with.
 */
class YLGlideSupport private constructor(private val requestManager: RequestManager) {

    companion object {
        fun with(context: Context): YLGlideSupport = YLGlideSupport(Glide.with(context))
    }

    /**
     * Loads the image at url as a bitmap into target, which is returned so the caller can clear it later.
     */
    fun <T : Target<Bitmap>> load(url: String, target: T): T =
        requestManager.asBitmap().load(url).into(target)
}
