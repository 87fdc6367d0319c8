package li.yapp.sdk.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fits its image inside itself and lets the user zoom it with two fingers (between the minimum
 * and maximum zoom given with the image) and move a zoomed image with one. A single tap goes to the single tap
 * listener; each change of zoom to the zoom listener.
 */
class YLImageViewTouch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /** Told when the zoom changes (OnZoom) and when a pinch has ended and the zoom is settled (OnZoomAnimationCompleted). */
    interface OnZoomListener {
        fun OnZoom(scale: Float)
        fun OnZoomAnimationCompleted(scale: Float)
    }

    /** The image fitted (centred) inside the view. */
    private val baseMatrix = Matrix()
    /** The user's zoom and move on top of the fitted image. */
    private val suppMatrix = Matrix()
    private var minZoom = 1.0f
    private var maxZoom = 1.0f
    private var singleTapListener: (() -> Unit)? = null
    private var zoomListener: OnZoomListener? = null

    /**
     * A copy of the user's zoom and move, to hand to the next setImageBitmap/setImageDrawable so that the next
     * image shows at the same zoom.
     */
    val displayMatrix: Matrix
        get() = Matrix(suppMatrix)

    /** The current zoom, 1 for the fitted image. */
    private val scale: Float
        get() = FloatArray(9).also { suppMatrix.getValues(it) }[Matrix.MSCALE_X]

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (scale * detector.scaleFactor).coerceIn(minZoom, maxZoom)
            val factor = target / scale
            suppMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            zoomListener?.OnZoom(scale)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            zoomListener?.OnZoomAnimationCompleted(scale)
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            singleTapListener?.invoke()
            return singleTapListener != null
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= 1.0f) return false
            suppMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Shows bitmap with the user's zoom and move of matrix (null: fitted), zoomable between minZoom and maxZoom. */
    fun setImageBitmap(bitmap: Bitmap?, matrix: Matrix?, minZoom: Float, maxZoom: Float) {
        setImageDrawable(bitmap?.let { BitmapDrawable(resources, it) }, matrix, minZoom, maxZoom)
    }

    /** Shows drawable with the user's zoom and move of matrix (null: fitted), zoomable between minZoom and maxZoom. */
    fun setImageDrawable(drawable: Drawable?, matrix: Matrix?, minZoom: Float, maxZoom: Float) {
        this.minZoom = minZoom
        this.maxZoom = maxOf(minZoom, maxZoom)
        suppMatrix.set(matrix)
        super.setImageDrawable(drawable)
        val settled = scale.coerceIn(this.minZoom, this.maxZoom)
        if (settled != scale) {
            suppMatrix.postScale(settled / scale, settled / scale, width / 2f, height / 2f)
        }
        applyMatrix()
    }

    fun setSingleTapListener(listener: () -> Unit) {
        singleTapListener = listener
    }

    fun setZoomListener(listener: OnZoomListener) {
        zoomListener = listener
    }

    /** Shows the image fitted again, as the user's zoom and move are undone. */
    internal fun resetZoom() {
        if (suppMatrix.isIdentity) return
        suppMatrix.reset()
        applyMatrix()
        zoomListener?.OnZoom(scale)
        zoomListener?.OnZoomAnimationCompleted(scale)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        if (scale <= 1.0f) return false
        val bounds = imageBounds() ?: return false
        return if (direction > 0) bounds.right > width + 0.5f else bounds.left < -0.5f
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) applyMatrix()
    }

    /** Fits the image into the view, keeps the zoomed image over the view's edges, and shows it. */
    private fun applyMatrix() {
        val drawable = drawable
        baseMatrix.reset()
        if (drawable != null && width > 0 && height > 0 && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            val source = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            baseMatrix.setRectToRect(source, RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
            imageBounds()?.let { bounds ->
                suppMatrix.postTranslate(edgeCorrection(bounds.left, bounds.right, width), edgeCorrection(bounds.top, bounds.bottom, height))
            }
        }
        imageMatrix = Matrix(baseMatrix).apply { postConcat(suppMatrix) }
    }

    /** The move that keeps an image from start to end over 0..size: centred when smaller, without gaps when larger. */
    private fun edgeCorrection(start: Float, end: Float, size: Int): Float {
        val length = end - start
        return when {
            length <= size -> (size - length) / 2f - start
            start > 0f -> -start
            end < size -> size - end
            else -> 0f
        }
    }

    private fun imageBounds(): RectF? {
        val drawable = drawable ?: return null
        val bounds = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        Matrix(baseMatrix).apply { postConcat(suppMatrix) }.mapRect(bounds)
        return bounds
    }
}
