/*
 * Checks YLShopListCardViewModel and YLShopDetailCardViewModel directly, with no server. shop()
 * builds a YLShopDetailData whose texts follow its id, and each test hands one or more of these to
 * setCell and reads the LiveData and properties back. The list card keeps some values from its
 * first shop and takes others from each new one. The detail card also calls its CallBack, either
 * to render a shop's images and cells or to give a route position.
 */
package li.yapp.sdk.viewmodel.view

import android.view.View
import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.model.data.YLShopCell
import li.yapp.sdk.model.data.YLShopDetailData
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.remote.json.YLShopJSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules of the shop card and detail card view models.
 */
@RunWith(RobolectricTestRunner::class)
class YLShopCardViewModelTest {

    /**
     * Distinct colour numbers, so each value read back shows which argument it came from: the
     * second comes back as backgroundColor, and the third, nameColor, as shopNameColor.
     */
    private fun design(nameColor: Int) = YLShopDetailData.DesignConfig(1, 2, nameColor, 4, 5, 6, 7, 8, 9, 10)

    /**
     * Only the values a test varies are parameters; the name, address, summary and description
     * follow from id.
     */
    private fun shop(
        id: String = "s1",
        distance: String = "1.2km",
        latLng: LatLng? = LatLng(35.0, 139.0),
        event: YLAnalyticsEvent? = null,
        nameColor: Int = 3,
        images: List<YLLink> = emptyList(),
        cells: List<YLShopJSON.Entry> = emptyList()
    ) = YLShopDetailData(
        id = id, name = "Shop $id", address = "Address $id", summary = "Summary $id", description = "About $id",
        distanceString = distance, isFavorite = true, showFavorite = true, latLng = latLng, images = images,
        cells = cells, tags = listOf(YLShopCell.YLShopTag("Parking")), analyticsEvent = event,
        analyticsScreen = YLAnalyticsScreen().apply { screenName = "shop/$id" }, designConfig = design(nameColor))

    @Test
    fun theDistanceIsShownInBracketsAndOnlyWhenTheShopChanges() {
        val card = YLShopListCardViewModel(emptyMap())
        card.setCell(shop(distance = "1.2km"))
        // The distance is wrapped in brackets.
        assertEquals("(1.2km)", card.shopDistance.value)

        // Same id with a new distance: the text stays "(1.2km)", as it is set only when the shop
        // changes.
        card.setCell(shop(distance = "5.0km"))
        assertEquals("(1.2km)", card.shopDistance.value)

        // A new id with an empty distance gives an empty text, not "()".
        card.setCell(shop(id = "s2", distance = ""))
        assertEquals("", card.shopDistance.value)
        assertEquals("Shop s2", card.shopName.value)
    }

    @Test
    fun theCardsShowTheFirstShopsColorsAndItsFavoriteState() {
        val card = YLShopListCardViewModel(emptyMap())
        // Before any shop is set, the favorite button is hidden.
        assertEquals(View.GONE, card.showFavorite.value)
        card.setCell(shop(nameColor = 3))
        card.setCell(shop(id = "s2", nameColor = 30))

        // The second shop's nameColor of 30 is not taken, and the design stays that of the first
        // shop.
        assertEquals(3, card.designConfig.value!!.shopNameColor.value)
        assertEquals(2, card.designConfig.value!!.backgroundColor.value)
        // Unlike the design, the favorite state and shopId follow the latest shop.
        assertEquals(View.VISIBLE, card.showFavorite.value)
        assertTrue(card.isFavorite)
        assertEquals("s2", card.shopId)
    }

    @Test
    fun theListCardForgetsAnAnalyticsEventTheDetailCardKeepsIt() {
        val event = YLAnalyticsEvent().apply { category = "shop"; label = "Shop s1" }
        val card = YLShopListCardViewModel(emptyMap())
        val detail = YLShopDetailCardViewModel(emptyMap())
        card.setCell(shop(event = event))
        detail.setCell(shop(event = event))

        // The second shop has no event: the list card drops the first event, while the detail card
        // keeps that same object.
        card.setCell(shop(id = "s2"))
        detail.setCell(shop(id = "s2"))

        assertNull(card.analyticsEvent)
        assertSame(event, detail.analyticsEvent)
    }

    @Test
    fun theDetailCardRendersImagesAndCellsOnlyFromTheShopsDocument() {
        val detail = YLShopDetailCardViewModel(emptyMap())
        val rendered = mutableListOf<Pair<List<YLLink>, List<YLShopJSON.Entry>>>()
        detail.callBack = object : YLShopDetailCardViewModel.CallBack {
            override fun clickRouteButton(latLng: LatLng) {}
            override fun render(images: List<YLLink>, cells: List<YLShopJSON.Entry>) {
                rendered += images to cells
            }
        }
        val images = listOf(YLLink(_href = "http://127.0.0.1/a.png", _type = "image/png"))
        val cells = listOf(YLShopJSON.Entry().apply { title = "Opening hours" })

        // Without the second argument, setCell neither renders nor fills images.
        detail.setCell(shop(images = images, cells = cells))
        assertTrue(rendered.isEmpty())
        assertTrue(detail.images.isEmpty())

        // With true, setCell renders the images and cells once and takes the shop's analytics
        // screen.
        detail.setCell(shop(images = images, cells = cells), true)
        assertEquals(listOf(images to cells), rendered)
        assertEquals("shop/s1", detail.analyticsScreen!!.screenName)
    }

    @Test
    fun theRouteButtonGivesTheShopsPositionAndNothingWithoutOne() {
        val detail = YLShopDetailCardViewModel(emptyMap())
        val routes = mutableListOf<LatLng>()
        detail.callBack = object : YLShopDetailCardViewModel.CallBack {
            override fun clickRouteButton(latLng: LatLng) {
                routes += latLng
            }
            override fun render(images: List<YLLink>, cells: List<YLShopJSON.Entry>) {}
        }

        detail.setCell(shop(latLng = LatLng(35.6581, 139.7514)))
        detail.clickRouteButton()
        // The second shop has no position, so the second click is expected to add nothing.
        detail.setCell(shop(id = "s2", latLng = null))
        detail.clickRouteButton()

        // Only the first click gave a route.
        assertEquals(listOf(LatLng(35.6581, 139.7514)), routes)
    }
}
