/*
 * Checks NGLImage.scaleImage under Robolectric's native graphics by reading one pixel column of
 * the scaled bitmap. Inside fits the whole source into the target and leaves transparent margins,
 * while Crop fills the target and cuts off what overflows. The sources are bitmaps built by image,
 * so the colours found in a column show which part of the source was kept.
 */
package jp.pellavo.ui

import android.graphics.Bitmap
import android.graphics.Color
import jp.pellavo.util.NGLSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NGLImageTest {

    private fun image(width: Int, height: Int, color: Int) =
        NGLImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })

    /**
     * The pixels at x, from the top row to the bottom one.
     */
    private fun NGLImage.column(x: Int) = (0 until getHeight()).map { bitmap.getPixel(x, it) }

    @Test
    fun insideScalesTheWholeImageIntoTheTargetCentred() {
        val scaled = NGLImage.scaleImage(image(200, 100, Color.RED), NGLSize(100, 100), NGLImage.Scale.Inside)

        // 200x100 at 0.5 is 100x50, drawn from y 25 to 75; the rest stays transparent
        assertEquals(100, scaled.getWidth())
        assertEquals(List(25) { 0 } + List(50) { Color.RED } + List(25) { 0 }, scaled.column(50))
    }

    @Test
    fun cropScalesByWidthAndShowsTheMiddle() {
        val source = image(100, 200, Color.BLUE)
        // top and bottom quarters red, middle half blue
        for (y in (0 until 50) + (150 until 200)) for (x in 0 until 100) source.bitmap.setPixel(x, y, Color.RED)

        val scaled = NGLImage.scaleImage(source, NGLSize(100, 100), NGLImage.Scale.Crop)

        // The width factor is 1, so the 200 rows stay 200 tall. The middle hundred, rows 50 to
        // 150, are all blue, so any red here would mean an end of the source was kept.
        assertEquals(List(100) { Color.BLUE }, scaled.column(50))
    }
}
