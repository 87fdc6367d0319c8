package li.yapp.sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView

/**
 * Robolectric's SurfaceView with a surface to draw on, which Robolectric's own holder never gives (its lockCanvas is
 * null). The test does the window system's part: [createSurface] makes the surface at the view's size once the view
 * is laid out, and tells the holder's callbacks as Android does (surfaceCreated, then surfaceChanged). From then on
 * lockCanvas gives a canvas over the surface's buffer (the size setFixedSize asks for, else the view's), held until
 * unlockCanvasAndPost, and [middle] reads the frame last posted. Tests of screens that draw on a SurfaceView name it
 * in @Config(shadows = [...]), with GraphicsMode NATIVE so that pixels are drawn.
 */
@Implements(SurfaceView::class)
class SurfaceViewShadow : ShadowSurfaceView() {
    private val holder = Holder()

    @Implementation
    public override fun getHolder(): SurfaceHolder = holder

    /** Makes the view's surface at the view's size and tells the holder's callbacks. */
    fun createSurface() {
        val width = realView.width
        val height = realView.height
        check(width > 0 && height > 0) { "the view isn't laid out" }
        holder.setFixedSize(width, height)
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        holder.callbacks.forEach { it.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height) }
    }

    /**
     * The colour in the middle of the frame last posted, or null before the surface exists (or while a frame that a
     * stopped drawer never posted holds it).
     */
    fun middle(): Int? = frame { it.getPixel(it.width / 2, it.height / 2) }

    private fun <T> frame(read: (Bitmap) -> T): T? {
        if (!holder.lock.tryLock(1, TimeUnit.SECONDS)) {
            return null
        }
        try {
            return holder.buffer?.let(read)
        } finally {
            holder.lock.unlock()
        }
    }

    private class Holder : SurfaceHolder {
        val callbacks = CopyOnWriteArraySet<SurfaceHolder.Callback>()
        // fair, so that a reader waiting between two frames gets the frame in between
        val lock = ReentrantLock(true)
        var buffer: Bitmap? = null

        override fun addCallback(callback: SurfaceHolder.Callback) {
            callbacks.add(callback)
        }

        override fun removeCallback(callback: SurfaceHolder.Callback) {
            callbacks.remove(callback)
        }

        override fun isCreating(): Boolean = false

        @Deprecated("Deprecated in Java")
        override fun setType(type: Int) {
        }

        override fun setFixedSize(width: Int, height: Int) {
            lock.withLock {
                if (buffer?.width != width || buffer?.height != height) {
                    buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                }
            }
        }

        override fun setSizeFromLayout() {
        }

        override fun setFormat(format: Int) {
        }

        override fun setKeepScreenOn(screenOn: Boolean) {
        }

        override fun lockCanvas(): Canvas? = lockCanvas(null)

        override fun lockCanvas(dirty: Rect?): Canvas? {
            lock.lock()
            val bitmap = buffer
            if (bitmap == null) {
                lock.unlock()
                return null
            }
            return Canvas(bitmap)
        }

        override fun unlockCanvasAndPost(canvas: Canvas) {
            lock.unlock()
        }

        override fun getSurfaceFrame(): Rect = lock.withLock { Rect(0, 0, buffer?.width ?: 0, buffer?.height ?: 0) }

        override fun getSurface(): Surface = Surface()
    }
}
