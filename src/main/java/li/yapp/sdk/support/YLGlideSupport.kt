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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.util.concurrent.ExecutionException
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
     * A request for the image at url: at size when given, else at sizeIfUnknown in both directions
     * (Target.SIZE_ORIGINAL, Int.MIN_VALUE, for the image's own size), center-cropped and/or
     * cropped to a circle when asked. [load] makes the same request, so a list can preload its
     * images with it (ListPreloader) and then show them from the cache.
     */
    fun getRequest(url: String, size: YLImageUtil.Size?, centerCrop: Boolean, cropCircle: Boolean, sizeIfUnknown: Int): RequestBuilder<Drawable> {
        var request = requestManager.load(url)
            .override(size?.width ?: sizeIfUnknown, size?.height ?: sizeIfUnknown)
        if (centerCrop) {
            request = request.centerCrop()
        }
        if (cropCircle) {
            request = request.circleCrop()
        }
        return request
    }

    /**
     * Loads the image at url into imageView, at size when given (see [getRequest]).
     */
    fun load(url: String, imageView: ImageView, size: YLImageUtil.Size?) {
        getRequest(url, size, false, false, Target.SIZE_ORIGINAL).into(imageView)
    }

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

    /**
     * Loads the image at url as a bitmap into target, scaled to fit the target's size, keeping both the download
     * and the scaled bitmap in the disk cache.
     */
    fun <T : Target<Bitmap>> fitCenterWithDiskCacheAll(url: String, target: T): T =
        requestManager.asBitmap().load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(target)

    /**
     * The image at url as a bitmap at its own size, decoded for the caller alone (not kept in the memory cache), so
     * that the caller may recycle it. It waits for the image, so it is called off the main thread.
     */
    @Throws(ExecutionException::class, InterruptedException::class)
    fun getBitmap(url: String): Bitmap = requestManager.asBitmap().load(url).skipMemoryCache(true).submit().get()

    /** Starts downloading the image at url into the disk cache, so a later load finds it there; gives its file. */
    fun submitDownloadFile(url: String): FutureTarget<File> = requestManager.downloadOnly().load(url).submit()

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
