/*
 * Tests two static formatters of YLMusicViewModel and its track order on a loaded album.
 * viewModel() builds the view model on a real YLMusicUseCase with an empty map. Its repository
 * reads the Retrofit service and the app's content resolver, and by default its callback ignores
 * load errors. The order test loads an album with reloadData and waits with AppLauncher.waitFor
 * for musicData. It then asks nextCell, prevCell and cellAfterCompletion about each of the album's
 * three cells.
 */
package li.yapp.sdk.viewmodel.fragment

import android.os.Looper
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.repository.fragment.YLMusicLocalDataSource
import li.yapp.sdk.repository.fragment.YLMusicRemoteDataSource
import li.yapp.sdk.repository.fragment.YLMusicRepository
import li.yapp.sdk.usecase.fragment.YLMusicUseCase
import li.yapp.sdk.util.YLAPIUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The music player's rules: how it writes the times played and left, and the order of an album's tracks for skip,
 * prev and a track's end.
 */
@RunWith(RobolectricTestRunner::class)
class YLMusicViewModelTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The default callback does nothing, for tests that do not check errors.
     */
    private fun viewModel(callback: YLMusicViewModel.Callback = object : YLMusicViewModel.Callback {
        override fun showReloadDataError() {}
    }) = YLMusicViewModel(YLMusicUseCase(
        YLMusicRepository(YLMusicRemoteDataSource(YLRetrofitModule.provideYLService(app)), YLMusicLocalDataSource(app.contentResolver)),
        emptyMap()
    ), callback)

    @Test
    fun timesAreMinutesAndTwoDigitSecondsAndTheTimeLeftAddsUpToTheTracksLength() {
        // timeText drops the part below a second: 999 ms is 0:00, and 754_900 ms is 754 s, that is
        // 12 min 34 s.
        assertEquals("0:00", YLMusicViewModel.timeText(0))
        assertEquals("0:00", YLMusicViewModel.timeText(999))
        // 65 s is 1 min 5 s, with the seconds padded to two digits.
        assertEquals("1:05", YLMusicViewModel.timeText(65_000))
        assertEquals("12:34", YLMusicViewModel.timeText(754_900))

        // Nothing played of 200_000 ms leaves 200 s, that is 3 min 20 s, written with a leading
        // minus.
        assertEquals("-3:20", YLMusicViewModel.restTimeText(0, 200_000))
        // 1.5 s into a 4 s track: "0:01" played, "-0:03" left
        assertEquals("-0:03", YLMusicViewModel.restTimeText(1_500, 4_000))
        // At the end nothing is left, and the minus is kept.
        assertEquals("-0:00", YLMusicViewModel.restTimeText(4_000, 4_000))
        // no length known (a track still loading): nothing left
        assertEquals("-0:00", YLMusicViewModel.restTimeText(0, 0))
    }

    @Test
    fun skipAndPrevGoAroundTheAlbumAndATracksEndIsFollowedByTheNextUntilTheLast() {
        val viewModel = viewModel()
        // Before any load, an empty cell has no next cell.
        assertNull(viewModel.nextCell(li.yapp.sdk.model.data.YLMusicCell()))
        viewModel.reloadData(YLAPIUtil.getAbsoluteUrl(app, "api/tab/music/1"), false)
        val cells = AppLauncher.waitFor { viewModel.musicData.value }.cells

        // Skip wraps from the last track to the first, and prev wraps from the first to the last.
        assertEquals(listOf(cells[1], cells[2], cells[0]), cells.map { viewModel.nextCell(it) })
        assertEquals(listOf(cells[2], cells[0], cells[1]), cells.map { viewModel.prevCell(it) })
        // A track's end moves on as skip does, except after the last track, which gives null.
        assertEquals(listOf(cells[1], cells[2], null), cells.map { viewModel.cellAfterCompletion(it) })
    }

    @Test
    fun anAlbumThatCantBeLoadedIsReported() {
        var reported = false
        val viewModel = viewModel(object : YLMusicViewModel.Callback {
            override fun showReloadDataError() {
                reported = true
            }
        })
        viewModel.reloadData(YLAPIUtil.getAbsoluteUrl(app, "api/tab/music/none"), false)
        // waitFor ends as soon as the error is reported, and idle then runs what is left on the
        // main looper before musicData is checked.
        AppLauncher.waitFor { reported }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.musicData.value)
        assertTrue(reported)
    }
}
