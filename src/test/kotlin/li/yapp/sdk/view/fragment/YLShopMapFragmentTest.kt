/*
 * Each test routes the current tab to api/tab/shop/1 with YLRouter.redirectToUrl, starting from
 * whatever screen is in front, and waits for YLShopMapFragment. cards then waits until the
 * shop_list LinearLayout holds three YLShopListCard views that all show text. Favorite taps go in
 * as bare ACTION_UP touch events. Their effect is checked at the server, by reading /api/favorite,
 * and locally, through the card's viewModel and YLFavorite. main is lazy, so the activity starts
 * inside the test body on the first openShops call, after the JUnit rule has already set up its
 * server.
 */
package li.yapp.sdk.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.database.YLFavorite
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.custom.YLShopListCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * The shop job through the app: the shop list opened in the current tab shows a card per shop; a card's favorite
 * switch reaches the server; a card opens the shop's detail card, whose route button leads to the shop's position.
 */
@RunWith(RobolectricTestRunner::class)
class YLShopMapFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val main: YLMainActivity by lazy { AppLauncher.start() }

    private fun openShops(): YLShopMapFragment {
        val root = YLRouter.rootOf(main)!!
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        // The assert on redirectToUrl's result makes the test fail here, at the routing step,
        // rather than timing out later.
        assertTrue(YLRouter.redirectToUrl(screen, YLAPIUtil.getAbsoluteUrl(app, "api/tab/shop/1"), false))
        return AppLauncher.waitFor {
            // Runs committed but not yet executed fragment transactions on each attempt, so the
            // new screen reaches frontFragments before it is read.
            root.childFragmentManager.executePendingTransactions()
            root.frontFragments.firstOrNull() as? YLShopMapFragment
        }
    }

    /** The shop cards once all three show their shop. */
    private fun cards(screen: YLShopMapFragment): List<YLShopListCard> = AppLauncher.waitFor {
        // Each step yields null to retry: the view is not created yet, the list does not hold
        // exactly three children, or a card does not show any text yet.
        AppLauncher.layout(main)
        screen.view?.findViewById<LinearLayout>(R.id.shop_list)
            ?.takeIf { it.childCount == 3 }
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) as YLShopListCard } }
            ?.takeIf { cards -> cards.all { AppLauncher.texts(it).isNotEmpty() } }
    }

    /**
     * Body of a GET on /api/favorite from the rule's server. The tests look for a quoted shop id
     * inside it.
     */
    private fun favoritesAtTheServer(): String = URL(api.server.baseUrl() + "/api/favorite").readText()

    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        // Sends a lone ACTION_UP at local (1, 1), with equal down and event times and no
        // ACTION_DOWN before it. The tests rely on the favorite switches reacting to this single
        // event.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    @Test
    fun theShopListShowsACardPerShopWithItsNameDistanceAddressAndTags() {
        val cards = cards(openShops())

        // Texts per card, in order: name, distance in parentheses, address, then that shop's tags.
        // The first and third shops have two tags each, the second has one.
        assertEquals(listOf(
            listOf("Harbor Store", "(0.4km)", "1-2-3 Minato, Tokyo", "Parking", "Cafe"),
            listOf("Station Store", "(1.2km)", "4-5-6 Marunouchi, Tokyo", "Open late"),
            listOf("Hill Store", "(3.5km)", "7-8-9 Roppongi, Tokyo", "Garden", "Pets welcome")
        ), cards.map { AppLauncher.texts(it) })
        // the list's shop settings: the favorite switch and the colors
        assertEquals(View.VISIBLE, cards[0].findViewById<View>(R.id.favorite_image).visibility)
        // The shop name color comes from the list's shop settings.
        assertEquals(Color.parseColor("#FF1B5E20"), cards[0].findViewById<TextView>(R.id.shop_name).currentTextColor)
    }

    @Test
    fun theFavoriteSwitchOfACardAddsTheShopAtTheServerAndTakesItAwayAgain() {
        val cards = cards(openShops())
        // The second card belongs to shop-station.
        val favorite = cards[1].findViewById<View>(R.id.favorite_image)

        tap(favorite)
        // The id is matched with its quotes, so a longer id such as "shop-station-2" would not
        // satisfy the wait.
        AppLauncher.waitFor { favoritesAtTheServer().takeIf { it.contains("\"shop-station\"") } }
        assertTrue(cards[1].viewModel.isFavorite)
        assertTrue(YLFavorite.getInstance(app, "shop-station").has())

        // A second tap turns the favorite off again, and the wait now needs the id to be gone from
        // the server's list.
        tap(favorite)
        AppLauncher.waitFor { favoritesAtTheServer().takeIf { !it.contains("\"shop-station\"") } }
        assertFalse(cards[1].viewModel.isFavorite)
        assertFalse(YLFavorite.getInstance(app, "shop-station").has())
    }

    @Test
    fun aCardOpensTheShopsDetailWhoseRouteButtonLeadsToTheShopsPosition() {
        val screen = openShops()
        // Clicks the inner card view, not the YLShopListCard itself.
        cards(screen)[0].findViewById<View>(R.id.card).performClick()

        val view = screen.requireView()
        val cells = AppLauncher.waitFor {
            AppLauncher.layout(main)
            // The detail counts as filled once its cell list holds the harbor shop's three cells.
            view.findViewById<LinearLayout>(R.id.detail_cell_list).takeIf { it.childCount == 3 }
        }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.shop_detail).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.detail_progress).visibility)
        // Only the first eight texts are compared: the card's texts, the hours line, the
        // description and the route button label. Any later texts are ignored.
        assertEquals(listOf("Harbor Store", "(0.4km)", "1-2-3 Minato, Tokyo", "Parking", "Cafe", "Open daily 10:00-20:00",
            "Our flagship store by the harbor, with a cafe on the second floor.", "Route"),
            AppLauncher.texts(view.findViewById(R.id.shop_detail)).take(8))
        assertEquals(listOf("Opening hours", "Mon-Sun 10:00-20:00", "Phone", "03-0000-0001", "Floor guide", "Cafe on 2F"),
            AppLauncher.texts(cells))
        // The harbor shop's detail shows two images.
        assertEquals(2, view.findViewById<LinearLayout>(R.id.detail_image_list).childCount)

        view.findViewById<View>(R.id.detail_route_button).performClick()
        // The route button starts an activity. Robolectric records it, and nextStartedActivity
        // stays null until that happens.
        val route = AppLauncher.waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, route.action)
        // The destination parameter carries the shop's position in a directions URL, and the
        // intent opens it with ACTION_VIEW.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=35.6581,139.7514", route.dataString)
    }

    @Test
    fun anotherCardReplacesTheDetailAndAShopWithoutImagesHidesTheImageList() {
        val screen = openShops()
        val cards = cards(screen)
        val view = screen.requireView()
        cards[0].findViewById<View>(R.id.card).performClick()
        // Waits for the first shop's three cells before switching cards. This way the later drop
        // to one cell can only come from the third card.
        AppLauncher.waitFor { view.findViewById<LinearLayout>(R.id.detail_cell_list).childCount == 3 }

        cards[2].findViewById<View>(R.id.card).performClick()
        // The hill shop's detail has a single cell.
        val cells = AppLauncher.waitFor { view.findViewById<LinearLayout>(R.id.detail_cell_list).takeIf { it.childCount == 1 } }
        // Layout runs before reading texts so the new cell is measured and bound.
        AppLauncher.layout(main)
        assertEquals(listOf("Opening hours", "Tue-Sun 11:00-19:00"), AppLauncher.texts(cells))
        assertEquals("Hill Store", view.findViewById<TextView>(R.id.detail_name).text.toString())
        // The whole images section is hidden, not just left empty.
        assertEquals(View.GONE, view.findViewById<View>(R.id.detail_images).visibility)
    }

    @Test
    fun theDetailCardsFavoriteSwitchIsTheCardsToo() {
        val screen = openShops()
        val cards = cards(screen)
        val view = screen.requireView()
        cards[0].findViewById<View>(R.id.card).performClick()
        AppLauncher.waitFor { view.findViewById<LinearLayout>(R.id.detail_cell_list).childCount == 3 }

        // Taps the favorite switch in the detail card, not the one in the list.
        tap(view.findViewById(R.id.detail_favorite))
        AppLauncher.waitFor { favoritesAtTheServer().takeIf { it.contains("\"shop-harbor\"") } }
        assertTrue(cards[0].viewModel.isFavorite)
        // The list card's switch view turns on too, so the detail switch and the card switch share
        // one state.
        assertTrue(cards[0].findViewById<li.yapp.sdk.view.custom.YLLottieSwitchView>(R.id.favorite_image).isSwitchOn)
    }
}
