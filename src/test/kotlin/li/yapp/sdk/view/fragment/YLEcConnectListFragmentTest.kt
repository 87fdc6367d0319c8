/*
 * Robolectric tests of the shop's product grid against the ApiServerRule's server. Each test opens
 * the shop through the shared helper, reads the grid cells and checks their texts, price colours,
 * sale badge and item count. The favorite and cart tests check side effects: a favorite reaching
 * the server's /api/favorite, and a view intent for the shop's cart URL.
 */
package li.yapp.sdk.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class YLEcConnectListFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    private val screens by lazy { EcConnectScreens() }

    @Test
    fun theShopsLinkShowsItsProductsWithPricesAndTheirCount() {
        val list = screens.openShop()

        // Each inner list is one cell's texts in view order; the scarf carries no badge, so its
        // cell starts with the brand.
        assertEquals(listOf(
            listOf("NEW", "Harbor", "Linen shirt", "¥4,900", "(tax incl.)"),
            listOf("SALE", "Harbor", "Canvas tote", "¥2,400", "(tax incl.)"),
            listOf("Fjell", "Wool scarf", "¥5,500", "(tax incl.)")
        ), screens.gridCells(list, 3).map { AppLauncher.texts(it) })
        // The count text follows the number of products, here 3.
        assertEquals(listOf("3 items"), AppLauncher.texts(list.requireView().findViewById(R.id.total_count)))
    }

    @Test
    fun aProductOnSaleShowsItsSalePriceInTheSaleColourOfTheAppearance() {
        val list = screens.openShop()

        val (shirt, tote) = screens.gridCells(list, 3)
        assertEquals(Color.parseColor("#333333"), shirt.findViewById<TextView>(R.id.item_price).currentTextColor)
        assertEquals(Color.parseColor("#FF4E64"), tote.findViewById<TextView>(R.id.item_price).currentTextColor)
        // On sale, the tax label takes the sale colour #FF4E64 as well as the price.
        assertEquals(Color.parseColor("#FF4E64"), tote.findViewById<TextView>(R.id.tax_label).currentTextColor)
        assertEquals(View.GONE, shirt.findViewById<View>(R.id.sale_icon).visibility)
        assertEquals(View.VISIBLE, tote.findViewById<View>(R.id.sale_icon).visibility)
    }

    @Test
    fun theFavoriteSwitchOfAProductAddsItAtTheServer() {
        val list = screens.openShop()

        val favorite = screens.gridCells(list, 3)[2].findViewById<View>(R.id.favorite)
        val time = SystemClock.uptimeMillis()
        // A lone ACTION_UP is sent; the test expects that to turn the switch on and reach the
        // server.
        favorite.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1f, 1f, 0))

        AppLauncher.waitFor { URL(api.server.baseUrl() + "/api/favorite").readText().takeIf { it.contains("\"ec-shop-p3\"") } }
    }

    @Test
    fun theCartButtonOpensTheShopsCartOutsideTheApp() {
        val list = screens.openShop()
        // Called only so the test waits for the grid before using the cart button.
        screens.gridCells(list, 3)

        val cart = list.requireView().findViewById<View>(R.id.cart_button)
        AppLauncher.waitFor { cart.isEnabled }
        cart.performClick()

        // Robolectric records the started activity instead of launching it; the intent is a VIEW
        // of the server's /cart URL.
        val intent = AppLauncher.waitFor { shadowOf(screens.main).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(api.server.baseUrl() + "/cart", intent.dataString)
    }
}
