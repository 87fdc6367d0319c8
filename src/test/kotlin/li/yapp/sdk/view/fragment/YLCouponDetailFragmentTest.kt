/*
 * Checks the coupon detail screen's rules, opening it either from the coupon list document through
 * CouponScreens.open or directly with openDetail for documents holding one coupon in a given
 * state. Texts are read through CouponScreens.texts, which lays the activity out and retries until
 * a condition holds. The countdown test replaces RxJava's computation scheduler with a
 * TestScheduler so time moves only when advanced, and tearDown resets RxJavaPlugins after every
 * test so the replacement never reaches the next one.
 */
package li.yapp.sdk.view.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The coupon detail screen's own rules: the use confirmation, the use button before the coupon's term, a coupon
 * that can't be shown, the countdown and the favorite button.
 */
@RunWith(RobolectricTestRunner::class)
class YLCouponDetailFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun theConfirmationShowsTheDetailsTextsAndItsCancelButtonLeavesTheCouponUnused() {
        val main = AppLauncher.start()
        val detail = CouponScreens.open<YLCouponDetailFragment>(main, "api/coupon/1/coupon-remain")
        // "Shops" appears once the detail has loaded.
        CouponScreens.texts(main, detail) { "Shops" in it }
        val useButton = detail.requireView().findViewById<View>(R.id.coupon_detail_use_button)

        useButton.performClick()
        // among the dialogs shown, as the main screen may show (and dismiss) its loading dialog after it
        val confirmation = AppLauncher.waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull() }
        assertEquals("Use this coupon?", title(confirmation))
        assertEquals("Show this screen at the counter\n\nThe coupon can be used once. Tap Use in front of the staff.",
            confirmation.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Use" to "Cancel",
            confirmation.getButton(DialogInterface.BUTTON_POSITIVE).text.toString() to confirmation.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        confirmation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // Waits for the dismissal before checking the screen.
        AppLauncher.waitFor { !confirmation.isShowing }
        AppLauncher.layout(main)
        assertEquals(View.VISIBLE, useButton.visibility)
        // Cancelling leaves the use button and adds no "Used" text.
        assertFalse("Used" in CouponScreens.texts(main, detail) { true })
    }

    @Test
    fun beforeItsTermTheUseButtonIsDimmedAndAsksForNoConfirmation() {
        val main = AppLauncher.start()
        val detail = openDetail(main, "api/coupon/test/detail/waiting")
        // "Terms" appears once this document has loaded.
        assertTrue("This coupon can be used once its term has begun." in CouponScreens.texts(main, detail) { "Terms" in it })
        val useButton = detail.requireView().findViewById<View>(R.id.coupon_detail_use_button)

        // Before its term the button is drawn at 0.3 alpha and disabled.
        assertEquals(0.3f, useButton.alpha, 0f)
        assertFalse(useButton.isEnabled)
        useButton.performClick()
        AppLauncher.layout(main)
        // A disabled button's click does nothing, so no confirmation appears.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun aCouponThatIsNoLongerAvailableShowsWhyAndNoCoupon() {
        val main = AppLauncher.start()
        val detail = openDetail(main, "api/coupon/test/detail/withdrawn")

        // The reason is shown in the window outside the detail's own view, so the whole decor view
        // is searched.
        AppLauncher.waitFor {
            AppLauncher.layout(main)
            "This coupon is no longer available." in AppLauncher.texts(main.window.decorView)
        }
        // The detail's own view shows no text at all.
        assertEquals(emptyList<String>(), AppLauncher.texts(detail.requireView()))
    }

    @Test
    fun aRunningCountdownShowsItsTimeLeftInPlaceOfTheUseButton() {
        val main = AppLauncher.start()
        val clock = TestScheduler()
        // Set before opening, so the countdown's timer runs on clock and moves only when advanced.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val detail = openDetail(main, "api/coupon/test/detail/countdown")

        assertEquals(
            listOf("Countdown", "Expires", "Show this screen at the counter", "00:00:05", "Terms", "One use per customer."),
            CouponScreens.texts(main, detail) { "Terms" in it })
        // While the countdown runs, the use button is gone and the remaining time takes its place.
        assertEquals(View.GONE, detail.requireView().findViewById<View>(R.id.coupon_detail_use_button).visibility)

        // Seven seconds past the five left: 5 - 7 = -2, shown as 00:00:-2.
        clock.advanceTimeBy(7, TimeUnit.SECONDS)
        CouponScreens.texts(main, detail) { "00:00:-2" in it }
        // Time past zero is shown in red.
        assertEquals(Color.RED, detail.requireView().findViewById<TextView>(R.id.coupon_detail_countdown_remain).currentTextColor)
    }

    @Test
    fun theFavoriteButtonShowsWhetherTheCouponIsAFavorite() {
        val main = AppLauncher.start()
        val detail = CouponScreens.open<YLCouponDetailFragment>(main, "api/coupon/1/coupon-remain")
        CouponScreens.texts(main, detail) { "Shops" in it }
        val favorite = detail.requireView().findViewById<View>(R.id.coupon_detail_favorite)
        assertEquals(View.VISIBLE, favorite.visibility)
        assertFalse(favorite.isSelected)

        favorite.performClick()

        // The button turns selected once the favorite is saved.
        AppLauncher.waitFor { favorite.isSelected }
    }

    /** Opens the coupon detail screen of the test document at path in the current tab, as the router opens one. */
    private fun openDetail(main: YLMainActivity, path: String): YLCouponDetailFragment {
        // Waits for a root that has a screen in front, so the detail has a tab to go into.
        val root = AppLauncher.waitFor { YLRouter.rootOf(main)?.takeIf { it.frontFragments.isNotEmpty() } }
        root.show(YLCouponDetailFragment().apply {
            arguments = Bundle().apply {
                // The link is passed as a YLLink in Gson JSON, the form ARG_LINK holds when the
                // router opens a screen.
                putString(YLRouter.ARG_LINK, YLGsonUtil.gson().toJson(YLLink(_href = YLAPIUtil.getAbsoluteUrl(main, path))))
                putString(YLRouter.ARG_NAVIGATION_TITLE, "")
            }
        }, true)
        return AppLauncher.front(main)
    }

    private fun title(dialog: AlertDialog): String =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
}
