package li.yapp.sdk.model.data

import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.remote.json.YLShopJSON

/**
 * A shop for its card (from an entry of the shop list) or for the detail card (from the shop's own document, which
 * adds images, cells and the analytics screen). distanceString is the distance label the server gives ("1.2km"),
 * empty when it gives none; latLng is null for a shop without coordinates; isFavorite is the device's favorite
 * state (YLFavorite), showFavorite whether the screen offers the favorite switch at all.
 */
data class YLShopDetailData(
    val id: String,
    val name: String,
    val address: String,
    val summary: String,
    val description: String,
    val distanceString: String,
    val isFavorite: Boolean,
    val showFavorite: Boolean,
    val latLng: LatLng?,
    val images: List<YLLink>,
    val cells: List<YLShopJSON.Entry>,
    val tags: List<YLShopCell.YLShopTag>,
    val analyticsEvent: YLAnalyticsEvent?,
    val analyticsScreen: YLAnalyticsScreen?,
    val designConfig: DesignConfig
) {

    /**
     * The colors of the shop screen (its `shop` settings, see YLShopJSON): contentBackgroundColor behind the cards,
     * the detail* colors those of the cards themselves.
     */
    data class DesignConfig(
        val contentBackgroundColor: Int,
        val detailBackgroundColor: Int,
        val detailNameColor: Int,
        val detailAddressColor: Int,
        val detailDescriptionColor: Int,
        val detailDistanceColor: Int,
        val detailButtonColor: Int,
        val detailButtonImageColor: Int,
        val detailButtonTextColor: Int,
        val detailSlideBarColor: Int
    )
}
