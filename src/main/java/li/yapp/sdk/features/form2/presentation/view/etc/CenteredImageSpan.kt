/*
 * Draws an image span vertically centred within the line's font height rather than sitting on the
 * line's bottom, caching the drawable in a weak reference and fetching it again from getDrawable
 * once that reference is empty or cleared.
 */
package li.yapp.sdk.features.form2.presentation.view.etc

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

import java.lang.ref.WeakReference

class CenteredImageSpan(drawable: Drawable) : ImageSpan(
    drawable, ALIGN_BOTTOM
) {
    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable: Drawable? = if (drawableRef != null) drawableRef!!.get() else null
        val drawable1: Drawable? = if (drawable != null) drawable else {
            val drawable: Drawable? = getDrawable()
            drawableRef = WeakReference<Drawable?>(drawable)
            drawable
        }

        if (drawable1 != null) {
            val fm = paint.fontMetricsInt
            // The image is centred in the font box. For example, with bottom 100, a font height of
            // 40 and an image 20 high, transY is 90, so the image fills 70 to 90. Passing transY
            // as the bottom makes the ALIGN_BOTTOM drawing put the image's lower edge there.
            val transY = bottom - (fm.bottom - fm.top - drawable1.bounds.height()) /2
            super.draw(canvas, text, start, end, x, transY - drawable1.bounds.height(), y, transY, paint)
        }
    }

    var drawableRef: WeakReference<Drawable?>? = null
}
