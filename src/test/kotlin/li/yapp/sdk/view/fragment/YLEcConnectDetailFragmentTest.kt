/*
 * Robolectric tests of the shop's product detail screen, run against the ApiServerRule's server.
 * Each test opens a product, either from the shop grid through openDetail or straight from the
 * product's own link, and checks the texts and price colour on screen. Variation tests read the
 * colour and size grids through variationCells and check which resource each sold-out marker was
 * drawn from. The favorite test sends real touch events through tap and reads the server's
 * favorites over HTTP with favoritesOfTheServer until the change shows.
 */
package li.yapp.sdk.view.fragment

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class YLEcConnectDetailFragmentTest {
    /**
     * A fresh server for each test; its base URL is the root for the favorites request and the
     * product data the screens load.
     */
    @get:Rule
    val api = ApiServerRule()

    /**
     * Lazy, so the helper is built inside the test body, when the rule is already in effect, and
     * not while the class is constructed.
     */
    private val screens by lazy { EcConnectScreens() }

    /** Opens the shop and the detail of its index-th product, once it shows its stock. */
    private fun openDetail(index: Int): YLEcConnectDetailFragment {
        val list = screens.openShop()
        screens.gridCells(list, 3)[index].performClick()
        val detail = screens.front<YLEcConnectDetailFragment>()
        // Either stock text counts, since product 0 is in stock and product 1 may not be;
        // asserting before this would read a half-filled screen.
        AppLauncher.waitFor { screens.texts(detail.requireView()).any { it == "In stock" || it == "Out of stock" } }
        return detail
    }

    private fun priceLabel(detail: YLEcConnectDetailFragment) = detail.requireView().findViewById<TextView>(R.id.price_label)

    /** The cells of the detail's colour (0) or size (1) choices. */
    private fun variationCells(detail: YLEcConnectDetailFragment, list: Int): List<View> = AppLauncher.waitFor {
        // Layout comes first because a RecyclerView has no child views until it is laid out, so
        // childCount would be 0 without it.
        AppLauncher.layout(screens.main)
        (viewsWithId(detail.requireView(), R.id.variation_list)[list] as RecyclerView)
            .let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) } }
    }

    /**
     * The favorites come back as raw text, so callers look for a product's quoted id in it.
     */
    private fun favoritesOfTheServer() = URL(api.server.baseUrl() + "/api/favorite").readText()

    /**
     * Both events share one timestamp and hit the point (1, 1) inside the view, so the gesture
     * goes through the view's own touch handling rather than performClick.
     */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    @Test
    fun tappingAProductOpensItsDetail() {
        val detail = openDetail(0)

        // The product id appears twice in this list: once as the name under the brand and once
        // again near the bottom, before "Add to cart".
        assertEquals(listOf("NEW", "Harbor", "Linen shirt", "¥4,900", "(tax incl.)", "In stock",
            "Color: Navy", "Size: M (chest 104 cm)", "M", "L", "Description", "Size details",
            "Colours may differ slightly from the pictures.", "Linen shirt", "Add to cart"), screens.texts(detail.requireView()))
    }

    @Test
    fun aProductsOwnLinkOpensItsDetail() {
        // The product's path is opened directly, so no shop grid is involved.
        val detail = screens.open<YLEcConnectDetailFragment>("api/v1.1/tab/ecconnect/shop/product/p3")

        // Product p3 is out of stock, so its stock text is the signal that the product has loaded.
        val texts = AppLauncher.waitFor { screens.texts(detail.requireView()).takeIf { it.contains("Out of stock") } }
        assertTrue(texts.containsAll(listOf("Fjell", "Wool scarf", "¥5,500")))
    }

    @Test
    fun aProductOnSaleShowsItsSalePriceInTheSaleColourAndTheSaleBadge() {
        val detail = openDetail(1)

        val texts = screens.texts(detail.requireView())
        assertEquals("¥2,400", priceLabel(detail).text.toString())
        // The sale colour #FF4E64 here matches the list's sale colour; the normal colour on this
        // screen is #555555, while the list uses #333333.
        assertEquals(Color.parseColor("#FF4E64"), priceLabel(detail).currentTextColor)
        assertTrue(texts.contains("SALE"))
        assertFalse(texts.contains("NEW"))
    }

    @Test
    fun aProductNotOnSaleShowsItsPriceInTheNormalColour() {
        val detail = openDetail(0)

        assertEquals("¥4,900", priceLabel(detail).text.toString())
        assertEquals(Color.parseColor("#555555"), priceLabel(detail).currentTextColor)
        assertFalse(screens.texts(detail.requireView()).contains("SALE"))
    }

    @Test
    fun soldOutChoicesAreMarkedAndChoosingOneShowsThatProductOutOfStock() {
        val detail = openDetail(0)

        // Destructuring takes the first two colour cells: Navy, which is selected on opening, and
        // White, which is sold out.
        val (navy, white) = variationCells(detail, 0)
        assertEquals(View.VISIBLE, navy.findViewById<View>(R.id.variation_frame).visibility)
        assertEquals(View.GONE, navy.findViewById<View>(R.id.no_stock_image).visibility)
        // createdFromResId tells which drawable resource the shadowed drawable was inflated from,
        // so the selected frame can be recognised.
        assertEquals(R.drawable.bg_ec_connect_cell_selected, shadowOf(navy.findViewById<ImageView>(R.id.variation_frame).drawable).createdFromResId)
        // An unselected cell's frame is INVISIBLE, not GONE, so the cell keeps its size.
        assertEquals(View.INVISIBLE, white.findViewById<View>(R.id.variation_frame).visibility)
        assertEquals(R.drawable.ico_color_soldout_default, shadowOf(white.findViewById<ImageView>(R.id.no_stock_image).drawable).createdFromResId)
        val (m, l) = variationCells(detail, 1)
        assertEquals(View.GONE, m.findViewById<View>(R.id.no_stock_default_image).visibility)
        // With Navy chosen, size L is sold out and shows the default marker; M shows no marker.
        assertEquals(View.VISIBLE, l.findViewById<View>(R.id.no_stock_default_image).visibility)
        assertEquals(View.GONE, l.findViewById<View>(R.id.no_stock_active_image).visibility)

        white.performClick()

        AppLauncher.waitFor { screens.texts(detail.requireView()).takeIf { it.contains("Color: White") } }
        // The cells are fetched again instead of reusing white, because the grid may have rebound
        // its views after the choice.
        val chosen = variationCells(detail, 0)[1]
        assertEquals(R.drawable.ico_color_soldout_active, shadowOf(chosen.findViewById<ImageView>(R.id.no_stock_image).drawable).createdFromResId)
        // With White chosen, the size M cell switches to the active sold-out marker.
        assertEquals(View.VISIBLE, variationCells(detail, 1)[0].findViewById<View>(R.id.no_stock_active_image).visibility)
        assertEquals("Out of stock", detail.requireView().findViewById<TextView>(R.id.buy_button).text.toString())
        // The sold-out state disables the whole button container, not only its label.
        assertFalse(detail.requireView().findViewById<View>(R.id.buy_button_container).isEnabled)
    }

    @Test
    fun theFavoriteSwitchAddsAndRemovesTheProductAtTheServer() {
        val detail = openDetail(0)
        val favorite = detail.requireView().findViewById<View>(R.id.favorite)

        tap(favorite)
        // The quoted id is matched, so a longer id that merely contains it does not count.
        AppLauncher.waitFor { favoritesOfTheServer().takeIf { it.contains("\"ec-shop-p1\"") } }
        assertTrue(detail.requireView().findViewById<li.yapp.sdk.view.custom.YLLottieSwitchView>(R.id.favorite).isSwitchOn)
        // the screen counts the product as a favorite once the server has answered
        AppLauncher.waitFor { detail.binding.viewModel!!.isFavorite.value }

        tap(favorite)
        // This check has no quotes, so any mention of the id at all keeps the wait going.
        AppLauncher.waitFor { favoritesOfTheServer().takeIf { !it.contains("ec-shop-p1") } }
    }
}
