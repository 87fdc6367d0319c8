/*
 * Builds a YLBioViewHolder on a freshly set-up AppCompatActivity and binds it, through setData, to
 * a YLBioSearchBarCell carrying the given search history. It then checks the adapter and the
 * drop-down height of the resulting search view.
 */
package li.yapp.sdk.view.viewholder.bio

import android.graphics.Rect
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import li.yapp.sdk.R
import li.yapp.sdk.databinding.CellBioSearchBarBinding
import li.yapp.sdk.model.data.YLBioCell
import li.yapp.sdk.model.data.YLBioSearchBarCell
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.view.custom.YLSearchBarAutoCompleteTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The search bar cell of the bio pages: its history drop-down.
 */
@RunWith(RobolectricTestRunner::class)
class YLBioViewHolderTest {

    private fun searchBar(histories: List<String>): YLSearchBarAutoCompleteTextView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cell = YLBioSearchBarCell(1f, YLBioCell.CellAppearance(margin = Rect()), YLBioCell.Border(), "", 30f, 0, "Search", 0,
            YLLink(_href = "https://host.example/api/search?url=page&q="), histories)
        val holder = YLBioViewHolder(activity, R.layout.cell_bio_search_bar)
        holder.setData(cell, Gravity.TOP, true)
        return holder.itemView.findViewById(R.id.search)
    }

    @Test
    fun theHistoryDropDownListsTheWholeHistoryAndIsAtMostThreeRowsHigh() {
        val search = searchBar(listOf("cake", "bread", "tea", "jam", "rye"))

        // The adapter keeps all five entries, in the order given.
        assertEquals(5, search.adapter.count)
        assertEquals("cake", search.adapter.getItem(0))
        // The height is capped at three rows: five entries give 3 × cellHeight, not 5 ×
        // cellHeight.
        assertEquals(3 * search.cellHeight, search.dropDownHeight)
    }

    @Test
    fun aShortHistoryGetsADropDownJustAsHigh() {
        val search = searchBar(listOf("cake", "bread"))

        // Two entries stay under the cap, so the height is 2 × cellHeight, and
        // defaultDropDownHeight holds the same value.
        assertEquals(2 * search.cellHeight, search.dropDownHeight)
        assertEquals(2 * search.cellHeight, search.defaultDropDownHeight)
    }
}
