package li.yapp.sdk.view.fragment

import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.CellMusicBinding
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.model.data.YLMusicCell.PlayState
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.custom.YLMediaPlayerMotionLayout
import li.yapp.sdk.viewmodel.fragment.YLMusicViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The music player as the app shows it: a music link slides in the player's drawer over the tab, which shows the
 * album and its tracks; a chosen track plays, play pauses and resumes it, skip and prev change the track, a track
 * played to its end is followed by the next, the drawer's removal fades the track out, and closing the main screen
 * with the drawer in stops it. The media player is Robolectric's, which knows the stand-in's tracks by their length.
 */
@RunWith(RobolectricTestRunner::class)
class YLMusicFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)
    private fun track(n: Int) = DataSource.toDataSource(own("audio/music/1/$n.m4a"))

    /** The media players made, newest last. */
    private val players = mutableListOf<MediaPlayer>()

    @Before
    fun tracks() {
        // the stand-in's tracks are 3, 4 and 5 seconds long; loading one takes 100 ms
        (1..3).forEach { ShadowMediaPlayer.addMediaInfo(track(it), ShadowMediaPlayer.MediaInfo((it + 2) * 1000, 100)) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // the device's animations are off, so the "playing" animation of a row stands still: looping, it would keep
        // moving the test's clock on
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the screen frame by frame, laid out every frame as a device does, until condition gives a value. */
    private fun <T> until(main: YLMainActivity, condition: () -> T?): T = AppLauncher.waitFor {
        idle(16)
        AppLauncher.layout(main)
        condition()
    }

    /** Runs the screen until the drawer's screen shows stateId. */
    private fun settle(main: YLMainActivity, drawer: YLMusicFragment, stateId: Int) {
        until(main) { state(drawer) == stateId }
    }

    private fun player() = shadowOf(players.single())

    private fun openPlayer(main: YLMainActivity): YLMusicFragment {
        val root = YLRouter.rootOf(main)!!
        val tab: Fragment = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        assertTrue(YLRouter.redirectToUrl(tab, own("api/tab/legal/3"), false))
        // the album's entry in the Media list
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() as? YLLegalFragment }
        val list = AppLauncher.waitFor {
            AppLauncher.layout(main)
            screen.view?.findViewById<ListView>(R.id.list)?.takeIf { it.childCount == 4 }
        }
        assertEquals("Morning tones", AppLauncher.texts(list)[2])
        list.performItemClick(list.getChildAt(2), 2, 0)
        // the tab keeps its screen; the drawer slides in over it and loads the album once it is in
        val drawer = AppLauncher.waitFor { main.musicFragment }
        idle(1000)
        root.childFragmentManager.executePendingTransactions()
        assertSame(screen, root.frontFragments.single())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.music_player_container).visibility)
        AppLauncher.waitFor { drawer.childFragmentManager.findFragmentById(R.id.music_child_container) as? YLMusicListToPlayerFragment }
        settle(main, drawer, R.id.list)
        return drawer
    }

    private fun screen(drawer: YLMusicFragment) =
        drawer.childFragmentManager.findFragmentById(R.id.music_child_container) as YLMusicChildBaseFragment

    private fun state(drawer: YLMusicFragment) =
        screen(drawer).requireView().findViewById<YLMediaPlayerMotionLayout>(R.id.motion_layout).currentState

    private fun rows(main: YLMainActivity, drawer: YLMusicFragment): RecyclerView = AppLauncher.waitFor {
        AppLauncher.layout(main)
        screen(drawer).requireView().findViewById<RecyclerView>(R.id.music_list)?.takeIf { it.childCount == 3 }
    }

    private fun click(drawer: YLMusicFragment, id: Int) {
        screen(drawer).requireView().findViewById<View>(id).performClick()
    }

    private fun text(drawer: YLMusicFragment, id: Int) =
        screen(drawer).requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun aMusicLinkShowsTheAlbumAndAChosenTrackPlaysSkipAndPrevChangeItAndTheDrawersRemovalFadesItOut() {
        val main = AppLauncher.start()
        val drawer = openPlayer(main)
        assertEquals(R.id.list, state(drawer))
        val list = rows(main, drawer)
        assertEquals(listOf("Morning tones", "The Sine Waves", "1.", "First light", "2.", "Green hills", "3.", "Amber noon"),
            AppLauncher.texts(screen(drawer).requireView().findViewById(R.id.music_list_background)))

        // a track chosen plays, in the player
        list.getChildAt(1).performClick()
        settle(main, drawer, R.id.player)
        assertEquals(track(2), player().dataSource)
        assertTrue(players.single().isPlaying)
        val cells = drawer.musicData!!.cells
        assertEquals(listOf(PlayState.NotSelect, PlayState.Play, PlayState.NotSelect), cells.map { it.playState.value })
        assertEquals(R.id.player, state(drawer))
        assertEquals("Green hills", text(drawer, R.id.player_music_title_text))
        assertEquals(listOf("2.", "Green hills"), listOf(text(drawer, R.id.player_bar_music_title_index), text(drawer, R.id.player_bar_music_title_text)))

        // play pauses it and plays it on
        click(drawer, R.id.player_play_button)
        assertFalse(players.single().isPlaying)
        assertEquals(PlayState.Stop, cells[1].playState.value)
        click(drawer, R.id.player_play_button)
        assertTrue(players.single().isPlaying)
        assertEquals(PlayState.Play, cells[1].playState.value)

        // skip and prev change the track
        click(drawer, R.id.player_skip_button)
        idle(150)
        assertEquals(track(3), player().dataSource)
        assertTrue(players.single().isPlaying)
        assertEquals(listOf(PlayState.NotSelect, PlayState.NotSelect, PlayState.Play), cells.map { it.playState.value })
        assertEquals("Amber noon", text(drawer, R.id.player_music_title_text))
        click(drawer, R.id.player_bar_prev_button)
        click(drawer, R.id.player_prev_button)
        idle(150)
        assertEquals(track(1), player().dataSource)
        assertEquals(listOf(PlayState.Play, PlayState.NotSelect, PlayState.NotSelect), cells.map { it.playState.value })

        // the drawer goes: the track fades out over a second, then stops
        main.deleteMusicPlayer()
        assertNull(main.musicFragment)
        idle(500)
        assertTrue(player().leftVolume > 0f && player().leftVolume < 1f)
        assertTrue(players.single().isPlaying)
        idle(600)
        assertEquals(0f, player().leftVolume)
        assertEquals(ShadowMediaPlayer.State.IDLE, player().state)
    }

    @Test
    fun closingTheMainScreenWithTheDrawerInStopsTheTrack() {
        val main = AppLauncher.start()
        val drawer = openPlayer(main)
        rows(main, drawer).getChildAt(0).performClick()
        settle(main, drawer, R.id.player)
        assertTrue(players.single().isPlaying)

        with(ShadowInstrumentation.getInstrumentation()) {
            callActivityOnPause(main)
            callActivityOnStop(main)
            callActivityOnDestroy(main)
        }
        assertNull(main.musicFragment)
        assertFalse(players.single().isPlaying)
    }

    @Test
    fun theTimesPlayedAndLeftFollowTheTrackAndATrackPlayedToItsEndIsFollowedByTheNextTheLastOneStops() {
        val main = AppLauncher.start()
        val drawer = openPlayer(main)
        // track 2 (4 s) plays; the seek bar let go at its start, then at 1.5 s
        rows(main, drawer).getChildAt(1).performClick()
        settle(main, drawer, R.id.player)
        val seekBar = screen(drawer).requireView().findViewById<android.widget.SeekBar>(R.id.player_seek_bar)
        assertEquals(4000, seekBar.max)
        drawer.setPosFromUser(0)
        idle(30)
        assertEquals("0:00", text(drawer, R.id.player_current_time_text))
        assertEquals("-0:04", text(drawer, R.id.player_rest_time_text))
        drawer.setPosFromUser(1500)
        idle(30)
        assertTrue("${seekBar.progress}", seekBar.progress in 1500..1600)
        assertEquals("0:01", text(drawer, R.id.player_current_time_text))
        assertEquals("-0:03", text(drawer, R.id.player_rest_time_text))

        // as it plays, the times and the bar follow every half second
        idle(1000)
        assertTrue("${seekBar.progress}", seekBar.progress in 2000..players.single().currentPosition)
        assertEquals(YLMusicViewModel.timeText(seekBar.progress.toLong()), text(drawer, R.id.player_current_time_text))
        assertEquals(YLMusicViewModel.restTimeText(seekBar.progress.toLong(), 4000), text(drawer, R.id.player_rest_time_text))

        // track 2 ends: track 3 follows, and after its 5 s nothing does
        until(main) { player().dataSource == track(3) && players.single().isPlaying }
        val cells = drawer.musicData!!.cells
        assertEquals(listOf(PlayState.NotSelect, PlayState.NotSelect, PlayState.Play), cells.map { it.playState.value })
        idle(5200)
        assertEquals(track(3), player().dataSource)
        assertFalse(players.single().isPlaying)
        assertEquals(PlayState.Stop, cells[2].playState.value)
    }

    @Test
    fun theSeekBarMovesTheTrackAndALongPressOnSkipOrPrevMovesThroughItUntilItEnds() {
        val main = AppLauncher.start()
        val drawer = openPlayer(main)
        rows(main, drawer).getChildAt(2).performClick()
        settle(main, drawer, R.id.player)
        // the seek bar let go at its start
        drawer.setPosFromUser(0)
        idle(10)
        val start = players.single().currentPosition
        assertTrue("$start", start in 0..50)

        // each 100 ms of the press moves one second on (three moves in 250 ms)
        val skip = screen(drawer).requireView().findViewById<View>(R.id.player_skip_button)
        assertTrue(skip.performLongClick())
        idle(250)
        val up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0)
        skip.dispatchTouchEvent(up)
        val pressed = players.single().currentPosition
        assertTrue("$start -> $pressed", pressed - start in 3000..3300)
        // let go, the track plays on
        idle(300)
        assertTrue("$pressed -> ${players.single().currentPosition}", players.single().currentPosition - pressed in 300..400)

        val before = players.single().currentPosition
        val prev = screen(drawer).requireView().findViewById<View>(R.id.player_prev_button)
        assertTrue(prev.performLongClick())
        idle(150)
        prev.dispatchTouchEvent(up)
        assertTrue(before - players.single().currentPosition in 1800..2000)
        assertEquals(track(3), player().dataSource)
    }

    @Test
    fun theListFoldsIntoThePlayerBarWhichOpensThePlayerAndASwipeOffTheBarRemovesTheDrawer() {
        val main = AppLauncher.start()
        val drawer = openPlayer(main)
        rows(main, drawer).getChildAt(2).performClick()
        settle(main, drawer, R.id.player)

        // the player's bar button folds the player into the bar above the tab bar: the bar's screen shows
        click(drawer, R.id.player_bar_button)
        until(main) { screen(drawer) as? YLMusicPlayerToListFragment }
        settle(main, drawer, R.id.player_bar)
        val cell = drawer.getCurrentCell()!!
        assertEquals(listOf(cell.indexString, cell.title), AppLauncher.texts(screen(drawer).requireView().findViewById(R.id.player_bar_container)))
        assertTrue(players.single().isPlaying)

        // the bar opens the player
        click(drawer, R.id.player_bar_container)
        settle(main, drawer, R.id.player)

        // the bar swiped off removes the drawer, and the track fades out
        screen(drawer).requireView().findViewById<YLMediaPlayerMotionLayout>(R.id.motion_layout).transitionToState(R.id.hidden)
        until(main) { main.musicFragment == null }
        idle(1000)
        assertEquals(ShadowMediaPlayer.State.IDLE, player().state)
    }

    @Test
    fun theListsBarButtonFoldsTheListIntoTheBar() {
        val main = AppLauncher.start()
        val drawer = openPlayer(main)
        val shown = mutableListOf<String>()
        drawer.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                shown += f.javaClass.simpleName
            }
        }, false)
        click(drawer, R.id.player_bar_button)
        until(main) { screen(drawer) as? YLMusicPlayerToListFragment }
        settle(main, drawer, R.id.player_bar)
        assertEquals(listOf("YLMusicListToPlayerBarFragment", "YLMusicPlayerToListFragment"), shown)
    }

    @Test
    fun eachRowShowsItsTracksNumberUntilTheTrackIsChosenAndThePlayingAnimationFromThen() {
        val main = AppLauncher.start()
        val drawer = openPlayer(main)
        val list = rows(main, drawer)
        list.getChildAt(2).performClick()
        settle(main, drawer, R.id.player)
        click(drawer, R.id.player_play_button)
        idle(50)
        AppLauncher.layout(main)

        val shown = (0 until 3).map {
            val row = list.getChildAt(it)
            val binding = androidx.databinding.DataBindingUtil.getBinding<CellMusicBinding>(row)!!
            (binding.musicIndexText.visibility == View.VISIBLE) to (binding.playingIcon.visibility == View.VISIBLE)
        }
        // chosen and paused, the third row still shows the animation in place of its number
        assertEquals(PlayState.Stop, drawer.musicData!!.cells[2].playState.value)
        assertEquals(listOf(true to false, true to false, false to true), shown)
    }
}
