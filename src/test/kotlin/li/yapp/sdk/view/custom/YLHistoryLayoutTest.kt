/*
 * Builds a YLHistoryLayout from a Robolectric attribute set holding minMargin, then measures it to
 * a fixed width with three children of fixed size. The test checks where each child is placed and
 * the height that follows from the rows.
 */
package li.yapp.sdk.view.custom

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLHistoryLayoutTest {

    @Test
    fun wrapsChildrenThatOverflowTheRowKeepingTheMinMarginFromItsAttributes() {
        // minMargin is given in px, so the density of the screen does not scale the 10.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.minMargin, "10px").build()
        val layout = YLHistoryLayout(RuntimeEnvironment.getApplication(), attrs)
        val children = List(3) { View(layout.context).also { layout.addView(it, ViewGroup.LayoutParams(100, 20)) } }

        // An UNSPECIFIED height lets the layout choose its height from the rows it fills.
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, 300, layout.measuredHeight)

        // 100 + 10 + 100 fits in 300, a third child would need 320: it starts the second row, 10 px below
        assertEquals(listOf(0 to 0, 110 to 0, 0 to 30), children.map { it.left to it.top })
        // Two rows of 20 px with the 10 px gap between them give 20 + 10 + 20 = 50.
        assertEquals(50, layout.measuredHeight)
    }
}
