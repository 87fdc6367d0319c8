/*
 * Follows coupons through the app, then checks the coupon list screen's own behavior;
 * CouponScreens below holds the steps the coupon tests share. open redirects the screen in front
 * of the current tab to an API path and waits for a screen of the asked type; texts lays the
 * activity out and retries until its condition accepts what the screen shows; navigationTitle does
 * the same for the navigation bar; cell waits until the list has a view holder at a position. Each
 * step waits through AppLauncher.waitFor instead of assuming loading and layout are done.
 */
package li.yapp.sdk.view.fragment

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The coupon job through the app (the coupon list opened in the current tab, a coupon's detail, its use), then the
 * list screen's own rules.
 */
@RunWith(RobolectricTestRunner::class)
class YLCouponFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aCouponOfTheListIsUsedInItsDetailAndThenShowsUsedInTheList() {
        val main = AppLauncher.start()
        // Document 1 lists two coupons.
        val list = CouponScreens.open<YLCouponFragment>(main, "api/coupon/1")
        // Texts of both cells in order; only the first shows a days-left line.
        assertEquals(
            listOf("20% off all drinks", "Expires", "2 days left", "A free dessert with every lunch", "Expires"),
            CouponScreens.texts(main, list) { "2 days left" in it })

        // Tapping the first cell opens its detail.
        CouponScreens.cell(main, list, 0).performClick()
        val detail = AppLauncher.front<YLCouponDetailFragment>(main)
        assertEquals(
            listOf("20% off all drinks", "Expires", "2 days left", "Use",
                "Terms", "One use per customer. Not valid with other offers.", "Shops", "All shops"),
            CouponScreens.texts(main, detail) { "Shops" in it })

        detail.requireView().findViewById<View>(R.id.coupon_detail_use_button).performClick()
        // The confirmation asked for by the use button.
        val confirmation = AppLauncher.waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        // The positive button is Use.
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val usedDetail = CouponScreens.texts(main, detail) { "Used" in it }
        assertEquals(listOf("20% off all drinks", "Used"), usedDetail.take(2))
        // The third text is the time of use: a four-digit year, two-digit month and day, then
        // hours and minutes.
        assertTrue(usedDetail[2].matches(Regex("""\d{4}/\d{2}/\d{2} \d{2}:\d{2}""")))

        // Back returns to the list, which has to show the coupon as used.
        main.onBackPressed()
        val usedList = AppLauncher.front<YLCouponFragment>(main)
        assertEquals(
            listOf("20% off all drinks", "Expires", "2 days left", "Used"),
            CouponScreens.texts(main, usedList) { "Used" in it }.take(4))
        // A used coupon's cell is covered by its mask.
        assertEquals(View.VISIBLE, CouponScreens.cell(main, usedList, 0).findViewById<View>(R.id.coupon_mask).visibility)
    }

    @Test
    fun theListAndADetailOpenedFromItAreTitledWithTheFeedAndTheCoupon() {
        val main = AppLauncher.start()
        val list = CouponScreens.open<YLCouponFragment>(main, "api/coupon/1")

        // The list is titled with the feed's title.
        assertEquals(listOf("Coupons"), CouponScreens.navigationTitle(main) { it == listOf("Coupons") })
        // The second cell, opened to check the detail's title.
        CouponScreens.cell(main, list, 1).performClick()
        AppLauncher.front<YLCouponDetailFragment>(main)
        assertEquals(listOf("A free dessert with every lunch"),
            CouponScreens.navigationTitle(main) { it == listOf("A free dessert with every lunch") })
    }

    @Test
    fun theFavoriteButtonShowsWhetherTheCouponIsAFavorite() {
        val main = AppLauncher.start()
        val list = CouponScreens.open<YLCouponFragment>(main, "api/coupon/1")
        // The second cell's favorite button.
        val favorite = CouponScreens.cell(main, list, 1).findViewById<View>(R.id.coupon_favorite)
        assertEquals(View.VISIBLE, favorite.visibility)
        assertFalse(favorite.isSelected)

        favorite.performClick()

        AppLauncher.waitFor { favorite.isSelected }
        // Making one coupon a favorite leaves the other cell's button unselected.
        AppLauncher.waitFor { !CouponScreens.cell(main, list, 0).findViewById<View>(R.id.coupon_favorite).isSelected }
    }

    @Test
    fun twoCouponsMadeFavoritesOneRightAfterTheOtherAreBothShownAsFavorites() {
        val main = AppLauncher.start()
        val list = CouponScreens.open<YLCouponFragment>(main, "api/coupon/1")
        val first = CouponScreens.cell(main, list, 0).findViewById<View>(R.id.coupon_favorite)
        val second = CouponScreens.cell(main, list, 1).findViewById<View>(R.id.coupon_favorite)

        first.performClick()
        // Clicked right after the first, before its change is shown.
        second.performClick()

        // Both stay selected: the second change doesn't undo the first.
        AppLauncher.waitFor { first.isSelected && second.isSelected }
    }

    @Test
    fun aCouponWaitingForARegistrationOpensTheFeedsLinkInsteadOfItsDetail() {
        val main = AppLauncher.start()
        // Document 90 holds a coupon that needs a registration.
        val list = CouponScreens.open<YLCouponFragment>(main, "api/coupon/90")
        assertEquals(
            listOf("Members only", "Expires", "This coupon is for registered members.", "Register to use it"),
            CouponScreens.texts(main, list) { "Members only" in it })

        CouponScreens.cell(main, list, 0).performClick()

        // A tap opens the feed's link, here a legal screen, instead of the coupon's detail.
        AppLauncher.front<YLLegalFragment>(main)
    }
}

/** Opening the coupon screens and reading what they show. */
object CouponScreens {

    /** Opens the app's document at path in the current tab through the router, and gives its screen. */
    inline fun <reified T : Fragment> open(main: YLMainActivity, path: String): T {
        // Waits until the current tab has a screen to redirect from.
        val tab = AppLauncher.waitFor { YLRouter.rootOf(main)?.frontFragments?.firstOrNull() }
        YLRouter.redirectToUrl(tab, YLAPIUtil.getAbsoluteUrl(main, path), false)
        // Waits until the screen in front is of type T.
        return AppLauncher.front(main)
    }

    /** What screen shows, laid out, once condition holds for it. */
    fun texts(main: YLMainActivity, screen: Fragment, condition: (List<String>) -> Boolean): List<String> =
        AppLauncher.waitFor {
            // Laid out on each try, so newly loaded views have their texts.
            AppLauncher.layout(main)
            // Null until the screen has a view and condition accepts its texts, so waitFor tries
            // again.
            screen.view?.let { AppLauncher.texts(it) }?.takeIf(condition)
        }

    /** What the navigation bar shows once condition holds for it. */
    fun navigationTitle(main: YLMainActivity, condition: (List<String>) -> Boolean): List<String> =
        AppLauncher.waitFor { AppLauncher.texts(main.findViewById(R.id.main_navigation_bar_layout)).takeIf(condition) }

    /** The view of the coupon list's cell at position. */
    fun cell(main: YLMainActivity, list: YLCouponFragment, position: Int): View = AppLauncher.waitFor {
        AppLauncher.layout(main)
        // Null until a holder is bound at position, so the wait covers loading and layout.
        list.requireView().findViewById<RecyclerView>(R.id.coupon_list).findViewHolderForAdapterPosition(position)?.itemView
    }
}
