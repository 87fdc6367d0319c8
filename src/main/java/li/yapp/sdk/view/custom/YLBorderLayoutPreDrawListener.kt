/*
 * The pre-draw hook of YLBorderLayout. Before each draw, it rebuilds the background and border
 * drawables only when their flags are raised, then lowers those flags, so the work is done once
 * per change rather than on every frame. A new background fades in from transparent over 100 ms.
 * The border becomes the foreground, inset on each side by that side's width minus the widest
 * width.
 */
package li.yapp.sdk.view.custom

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.ViewTreeObserver

/*
 * OnPreDrawイベント
 * 基本背景画像とborderがサイズ変更のたびに取得されるためもっと最適化すべき
 */
class YLBorderLayoutPreDrawListener internal constructor(private val borderLayout: YLBorderLayout) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (borderLayout.needsBackgroundUpdate) {
            val background = borderLayout.background
            // A BitmapDrawable background is detached before its bitmap is recycled, so the view
            // never draws a recycled bitmap.
            if (background is BitmapDrawable) {
                // 以前の背景のビットマップをリサイクルする
                borderLayout.background = null
                background.bitmap.recycle()
            }
            val backgroundDrawable = borderLayout.backgroundDrawable
            borderLayout.background = if (backgroundDrawable != null) {
                val newBackground = TransitionDrawable(
                    arrayOf<Drawable?>(
                        ColorDrawable(Color.TRANSPARENT),
                        backgroundDrawable
                    )
                )
                newBackground.startTransition(100)
                newBackground
            } else {
                null
            }
            borderLayout.needsBackgroundUpdate = false
        }
        if (borderLayout.needsBorderUpdate) {
            // Insets are zero or negative. Example: a start width of 2 with the other sides at 4
            // gives a start inset of −2, which pushes the 4 px stroke outward so only 2 px show.
            borderLayout.foreground = if (borderLayout.borderDrawable != null) InsetDrawable(
                borderLayout.borderDrawable,
                borderLayout.borderStart - borderLayout.maxBorderWidth,
                borderLayout.borderTop - borderLayout.maxBorderWidth,
                borderLayout.borderEnd - borderLayout.maxBorderWidth,
                borderLayout.borderBottom - borderLayout.maxBorderWidth
            ) else null
            borderLayout.needsBorderUpdate = false
        }
        // Returning true lets the current draw go ahead.
        return true
    }

}
