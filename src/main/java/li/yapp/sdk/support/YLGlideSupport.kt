package li.yapp.sdk.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import jp.wasabeef.blurry.Blurry
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.util.YLWindowUtil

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

    /** Loads the image at url into imageView, scaled to fill it and cropped. */
    fun centerCrop(url: String, imageView: ImageView) {
        requestManager.load(url).centerCrop().into(imageView)
    }

    /**
     * Loads the image at url into imageView, at size when one is given.
     */
    fun load(url: String, imageView: ImageView, size: YLImageUtil.Size?) {
        var request = requestManager.load(url)
        size?.let { request = request.override(it.width, it.height) }
        request.into(imageView)
    }

    /**
     * The request for the image at url, for preloading: with placeholder shown while it loads, cropped
     * to fill its target when centerCrop is true, with every variant kept in the disk cache when
     * diskCacheAll is true, and loaded at size pixels square ([Target.SIZE_ORIGINAL]: at its own size).
     */
    fun getRequest(url: String, placeholder: Drawable?, centerCrop: Boolean, diskCacheAll: Boolean, size: Int): RequestBuilder<Drawable> {
        var request = requestManager.load(url).override(size)
        placeholder?.let { request = request.placeholder(it) }
        if (centerCrop) {
            request = request.centerCrop()
        }
        if (diskCacheAll) {
            request = request.diskCacheStrategy(DiskCacheStrategy.ALL)
        }
        return request
    }

    /** Loads the image at url into imageView, stretched to its bounds (its scale type becomes FIT_XY). */
    fun fitXY(url: String, imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        requestManager.load(url).dontTransform().into(imageView)
    }

    /** Loads the image at url at the size of the display, blurred, into imageView. */
    fun loadWithDisplaySizeBlur(url: String, imageView: ImageView) {
        val display = YLWindowUtil.getWindowDisplay(imageView.context)
        requestManager.asBitmap().load(url).override(display.x, display.y).centerCrop()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    Blurry.with(imageView.context).from(resource).into(imageView)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }
            })
    }

    /** Loads the image at url into imageView, cut to a circle. */
    fun loadWithCropCircle(url: String, imageView: ImageView) {
        requestManager.load(url).circleCrop().into(imageView)
    }
}
