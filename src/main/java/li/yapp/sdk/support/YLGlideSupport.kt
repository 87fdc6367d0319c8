package li.yapp.sdk.support

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.Target
import li.yapp.sdk.util.YLImageUtil

/**
 * Image loading through Glide, bound to the lifecycle of the context it was made with.
 */
class YLGlideSupport private constructor(private val requestManager: RequestManager) {

    companion object {
        fun with(context: Context): YLGlideSupport = YLGlideSupport(Glide.with(context))

        fun with(fragment: Fragment): YLGlideSupport = YLGlideSupport(Glide.with(fragment))
    }

    /**
     * Loads the image at url as a bitmap into target, which is returned so the caller can clear it later.
     */
    fun <T : Target<Bitmap>> load(url: String, target: T): T =
        requestManager.asBitmap().load(url).into(target)

    /**
     * Loads the image at url into imageView, scaled to fit inside it. With a size the image is loaded at that
     * size; with keepsCurrentImage true the image view's current drawable stays shown until it arrives.
     */
    fun fitCenter(url: String, imageView: ImageView, size: YLImageUtil.Size? = null, keepsCurrentImage: Boolean? = null) {
        var request = requestManager.load(url).fitCenter()
        size?.let { request = request.override(it.width, it.height) }
        if (keepsCurrentImage == true) {
            request = request.placeholder(imageView.drawable)
        }
        request.into(imageView)
    }

    /** As [fitCenter], the image fading in when it arrives. */
    fun fitCenterWithFadeIn(url: String, imageView: ImageView) {
        requestManager.load(url).fitCenter().transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
    }

    /** Loads the image at url into imageView, scaled to fill it and cropped. */
    fun centerCrop(url: String, imageView: ImageView) {
        requestManager.load(url).centerCrop().into(imageView)
    }
}
