/*
 * A book whose pages come from a list of image URLs. The page count is the list size.
 * getPageBitmap turns Glide's callback-based image load into a suspending call. It loads the
 * page's URL through YLGlideSupport with fit-center scaling and full disk caching. It then waits
 * for the target to report a ready bitmap, a failure or a clear.
 */
package li.yapp.sdk.model.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import li.yapp.sdk.support.YLGlideSupport

data class YLBookImageListPageData(
    override val id: String,
    override val title: String,
    override val bindingDirection: YLBookPagesData.BindingDirection,
    override val buyButtonLabel: String,
    override val recommendBook: YLBookPagesData.RecommendBook?,
    private val pageUrls: List<String>
) : YLBookPagesData {

    /**
     * Computed once at construction from the URL list.
     */
    override val pageCount: Int = pageUrls.size

    override suspend fun getPageBitmap(context: Context, position: Int): Bitmap? {
        // The coroutine resumes once: with the bitmap, or with null if the load fails or is cleared first.
        return suspendCoroutine { continuation ->
            if (position >= pageUrls.size) {
                continuation.resumeWithException(IndexOutOfBoundsException())
            }
            val pageUrl = pageUrls[position]
            YLGlideSupport.with(context).fitCenterWithDiskCacheAll(pageUrl, object : CustomTarget<Bitmap>() {
                // A continuation may be resumed only once, and a second resume throws
                // IllegalStateException. A target can see onLoadCleared after onResourceReady, so
                // this flag makes later callbacks no-ops.
                private var isResumed = false

                private fun resumeOnce(bitmap: Bitmap?) {
                    if (isResumed) return
                    isResumed = true
                    continuation.resume(bitmap)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = resumeOnce(resource)

                // A failed load returns null instead of throwing, so callers must handle a missing
                // bitmap.
                override fun onLoadFailed(errorDrawable: Drawable?) = resumeOnce(null)

                override fun onLoadCleared(placeholder: Drawable?) = resumeOnce(null)
            })
        }
    }
}
