package li.yapp.sdk.util

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Image helpers.
 */
object YLImageUtil {

    /**
     * Pixel size of an image.
     */
    data class Size(val width: Int, val height: Int)

    /**
     * The size an image URL announces in its `width` and `height` query parameters, as in
     * "https://host/a.png?width=600&height=400" (600 x 400). Null when the URL is empty, is not
     * hierarchical, or lacks either positive value; callers then wait for the loaded bitmap.
     * The size is read from the URL alone; [context] plays no part.
     */
    @JvmStatic
    fun parseImageUrlToSize(context: Context?, url: String?): Size? {
        if (url.isNullOrEmpty()) return null
        val uri = Uri.parse(url)
        if (!uri.isHierarchical) return null
        val width = uri.getQueryParameter("width")?.trim()?.toIntOrNull() ?: return null
        val height = uri.getQueryParameter("height")?.trim()?.toIntOrNull() ?: return null
        return if (width > 0 && height > 0) Size(width, height) else null
    }

    /**
     * Drops the drawables of [view] and of every ImageView below it, so recycled or destroyed
     * views hold no bitmaps.
     */
    @JvmStatic
    fun cleanupImage(view: View) {
        if (view is ImageView) {
            view.setImageDrawable(null)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                cleanupImage(view.getChildAt(i))
            }
        }
    }
}
