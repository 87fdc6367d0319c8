/*
 * Follows a video link from a list screen to the player. The main screen is routed to a list tab,
 * and clicking the first list item must start YLVideoActivity with the stream URL and title
 * extras. That activity's YLStreamingVideoFragment then holds a player loaded with the URL. A
 * second test builds the intent directly with autostart off and checks that the player is gone
 * once the screen stops.
 */
package li.yapp.sdk.view.activity

import android.widget.ListView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.fragment.YLStreamingVideoFragment
import li.yapp.sdk.util.YLAPIUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Videos: a link typed video/... (here an entry of the stand-in's "Media" list, api/tab/legal/3) opens the video
 * player, which plays its URL.
 */
@RunWith(RobolectricTestRunner::class)
class YLVideoActivityTest {
    @get:Rule
    val api = ApiServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    /**
     * Returns null once the fragment no longer holds a player, which the second test checks for
     * after stop.
     */
    private fun player(activity: YLVideoActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.content) as YLStreamingVideoFragment).player

    @Test
    fun aVideoLinkOfAListPlaysInThePlayer() {
        val main = AppLauncher.start()
        val screen = AppLauncher.waitFor { YLRouter.rootOf(main)?.frontFragments?.firstOrNull() }
        assertTrue(YLRouter.redirectToUrl(screen, own("api/tab/legal/3"), false))
        val media = AppLauncher.waitFor { YLRouter.rootOf(main)?.frontFragments?.firstOrNull() as? YLLegalFragment }
        val list = AppLauncher.waitFor {
            // Laying out on every poll lets the list create its four rows.
            AppLauncher.layout(main)
            media.view?.findViewById<ListView>(R.id.list)?.takeIf { it.childCount == 4 }
        }
        assertEquals(listOf("Intro video", "AR pictures", "Morning tones", "Licenses"), AppLauncher.texts(list))

        // performItemClick calls the list's item click listener for position 0 with that row's
        // view, just as a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(YLVideoActivity::class.java.name, started.component!!.className)
        assertEquals(own("videos/intro.mp4"), started.getStringExtra(YLVideoActivity.VIDEO_STREAM_URL))
        assertEquals("Intro video", started.getStringExtra(YLVideoActivity.VIDEO_TITLE))

        val video = Robolectric.buildActivity(YLVideoActivity::class.java, started).setup().get()
        val player = player(video)!!
        // The player's current media item must carry the same absolute URL as the extra, and it
        // must be set to play as soon as it is ready.
        assertEquals(own("videos/intro.mp4"), player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(player.playWhenReady)
    }

    @Test
    fun withoutAutoStartThePlayerWaitsAndItIsReleasedWhenTheScreenStops() {
        // The false argument turns autostart off, so playWhenReady stays false after setup.
        val intent = YLVideoActivity.createVideoIntent(app, own("videos/intro.mp4"), false, "Intro video", "legal-3-video")
        val controller = Robolectric.buildActivity(YLVideoActivity::class.java, intent).setup()
        val player = player(controller.get())!!
        assertFalse(player.playWhenReady)

        // Pause and stop run in lifecycle order; after stop the fragment reports no player.
        controller.pause().stop()
        assertNull(player(controller.get()))
    }
}
