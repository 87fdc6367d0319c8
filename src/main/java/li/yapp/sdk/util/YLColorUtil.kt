/*
 * Reads color strings from a key-to-color map and applies them to views by view type, and rebuilds
 * a color with a new alpha.
 */
package li.yapp.sdk.util

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

object YLColorUtil {

    fun parseColor(colorMap: Map<String, String>, key: String): Int {

        // A missing or empty entry yields 0, while a malformed string makes Color.parseColor throw
        // IllegalArgumentException.
        return if (!colorMap[key].isNullOrEmpty()) {
            Color.parseColor(colorMap[key])
        } else {
            0
        }
    }

    fun setColor(colorMap: Map<String, String>, key: String, vararg views: View?) {
        val color = parseColor(colorMap, key)

        // Because 0 means no color here, an entry that parses to fully transparent black is
        // skipped too.
        if (color != 0) {
            for (view in views) {
                when (view) {
                    is TextView -> view.setTextColor(color)
                    is ImageView -> view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    else -> view?.setBackgroundColor(color)
                }
            }
        }
    }

    fun changeAlpha(color: Int, alpha: Float): Int {
        // The alpha is expected in 0..1; for example 0.5 gives (255 * 0.5).toInt() = 127.
        val a = (0xFF * alpha).toInt()
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)

        return Color.argb(a, r, g, b)
    }

}
