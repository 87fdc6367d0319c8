/*
 * Checks what YLMusicUseCase.reloadData makes of the server's music document: the album fields,
 * the tracks as cells, and the design colours taken from the appearance map given to the use case.
 * own() resolves a path against the app's API base, which the assertions expect the document's
 * URLs to share. The use case is built per call, so each test can pass its own appearance map.
 */
package li.yapp.sdk.usecase.fragment

import android.graphics.Color
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLMusicLocalDataSource
import li.yapp.sdk.repository.fragment.YLMusicRemoteDataSource
import li.yapp.sdk.repository.fragment.YLMusicRepository
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.viewmodel.fragment.YLMusicViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * What the music use case makes of an album (the stand-in's music document): the album, its tracks in order with
 * their numbers and links, and the player's colours from the app's appearance settings.
 */
@RunWith(RobolectricTestRunner::class)
class YLMusicUseCaseTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    private fun useCase(config: Map<String, String>) = YLMusicUseCase(
        YLMusicRepository(YLMusicRemoteDataSource(YLRetrofitModule.provideYLService(app)), YLMusicLocalDataSource(app.contentResolver)),
        config
    )

    @Test
    fun theAlbumsTracksAreNumberedFromOneWithTheirImagesAndTheirFirstLink() {
        val data = useCase(emptyMap()).reloadData(own("api/tab/music/1"), false).blockingGet()

        assertEquals("music-1", data.id)
        assertEquals("Morning tones", data.screenName)
        assertEquals("Morning tones", data.albumName)
        assertEquals("The Sine Waves", data.artistName)
        assertEquals(own("images/music/1/album.png"), data.albumImageUrl)
        // Cells carry a zero-based index, while their label counts from 1 and ends with a dot.
        assertEquals(listOf(0, 1, 2), data.cells.map { it.index })
        assertEquals(listOf("1.", "2.", "3."), data.cells.map { it.indexString })
        assertEquals(listOf("First light", "Green hills", "Amber noon"), data.cells.map { it.title })
        // cells[1], the second track, has image 2.png, so track images are numbered from 1 like
        // the labels.
        assertEquals(own("images/music/1/2.png"), data.cells[1].imageUrl)
        // The link is the track's first link, an enclosure with its audio type and the track
        // title.
        assertEquals(YLLink(own("audio/music/1/3.m4a"), "enclosure", "audio/mp4", "Amber noon"), data.cells[2].link)
    }

    @Test
    fun theListAndBarColoursFollowTheAppearanceSettingsWithAnAlphaOnlyWhereAsked() {
        // Each key feeds one or more colours: the table view background sets the content, the cell
        // background sets both the list and the player bar, the cell text sets the bar title and
        // the bar's play button, and the border sets the list border.
        val data = useCase(mapOf(
            "tableview-background-color" to "#FF102030",
            "tableviewcell-background-color" to "#FFF0F0F0",
            "tableviewcell-text-color" to "#FF222222",
            "tableviewcell-border-color" to "#FFCCCCCC"
        )).reloadData(own("api/tab/music/1"), false).blockingGet()

        val design = data.designConfig
        assertEquals(Color.parseColor("#FF102030"), design.contentBackGroundColor)
        assertEquals(Color.parseColor("#FFF0F0F0"), design.listBackgroundColor)
        assertEquals(Color.parseColor("#FFCCCCCC"), design.listBorderColor)
        assertEquals(Color.parseColor("#FFF0F0F0"), design.playerBarBackgroundColor)
        assertEquals(Color.parseColor("#FF222222"), design.playerBarMusicTitleColor)
        assertEquals(Color.parseColor("#FF222222"), design.playerBarPlayButtonColor)
        // The album overlay is a fixed translucent black, independent of the settings.
        assertEquals(Color.parseColor("#66000000"), design.albumImageOverlay)
        // every track shares the cell text colour for its title and its "playing" animation
        assertEquals(setOf(Color.parseColor("#FF222222")), data.cells.flatMap { listOf(it.designConfig.titleColor, it.designConfig.iconColor) }.toSet())

        // a setting not given is transparent
        assertEquals(0, useCase(emptyMap()).reloadData(own("api/tab/music/1"), false).blockingGet().designConfig.listBackgroundColor)
        // Unlike the bar's play button, playerPlayButtonColor keeps the DesignConfig default
        // whatever the settings.
        assertEquals(YLMusicViewModel.DesignConfig().playerPlayButtonColor, design.playerPlayButtonColor)
    }
}
