package li.yapp.sdk.view.custom

import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The music player's layout takes only the touches that start on its shown parts: the screen below gets the others.
 */
@RunWith(RobolectricTestRunner::class)
class YLMediaPlayerMotionLayoutTest {

    private fun down(x: Float, y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)

    @Test
    fun aTouchBesideTheShownPartsIsLeftToTheScreenBelow() {
        val layout = YLMediaPlayerMotionLayout(RuntimeEnvironment.getApplication())
        // the bar at the foot of a 100 x 200 layout, the list above it hidden
        val list = View(layout.context).apply { isClickable = true }
        val bar = View(layout.context).apply { isClickable = true }
        layout.addView(list, ViewGroup.LayoutParams(100, 150))
        layout.addView(bar, ViewGroup.LayoutParams(100, 50))
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        layout.layout(0, 0, 100, 200)
        list.layout(0, 0, 100, 150)
        bar.layout(0, 150, 100, 200)
        list.visibility = View.INVISIBLE

        assertFalse(layout.isOverShownChild(50f, 100f))
        assertFalse(layout.dispatchTouchEvent(down(50f, 100f)))
        assertTrue(layout.isOverShownChild(50f, 175f))
        assertTrue(layout.dispatchTouchEvent(down(50f, 175f)))

        // shown, the list takes its touches; fully transparent, or moved away, it doesn't
        list.visibility = View.VISIBLE
        assertTrue(layout.isOverShownChild(50f, 100f))
        list.alpha = 0f
        assertFalse(layout.isOverShownChild(50f, 100f))
        list.alpha = 1f
        list.translationY = 200f
        assertFalse(layout.isOverShownChild(50f, 100f))
        assertEquals(true, layout.isOverShownChild(50f, 175f))
    }
}
