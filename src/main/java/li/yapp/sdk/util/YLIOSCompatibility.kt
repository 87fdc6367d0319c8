package li.yapp.sdk.util

import android.content.Context

/**
 * The EC appearance gives sizes in points of the other platform's layout, made for a screen 375
 * points wide. widthRatio turns such a size into pixels of this screen by its width: on a screen
 * 1080 px wide a size of 10 becomes 10 × 2.88 = 28 px.
 */
object YLIOSCompatibility {

    private const val BASE_SCREEN_WIDTH = 375f

    @JvmStatic
    fun widthRatio(context: Context): Float {
        return context.resources.displayMetrics.widthPixels / BASE_SCREEN_WIDTH
    }
}
