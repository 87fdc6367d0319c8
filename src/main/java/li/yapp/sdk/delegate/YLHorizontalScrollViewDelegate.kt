package li.yapp.sdk.delegate

/**
 * Told by a paging [li.yapp.sdk.view.YLHorizontalScrollView] when the user has moved it to another page.
 */
interface YLHorizontalScrollViewDelegate {
    /** The view settled on page (zero-based) after a drag or fling. */
    fun onHorizontalScrollPageChanged(page: Int)
}
