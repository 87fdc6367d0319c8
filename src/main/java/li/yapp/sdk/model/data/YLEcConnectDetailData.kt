/*
 * Groups one product's detail values with no logic of its own: product info, color and size
 * variation cells kept in separate lists, summary variations, cart URLs and appearance data.
 */
package li.yapp.sdk.model.data

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.DetailAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo

data class YLEcConnectDetailData(
    val product : ProductDetailInfo,
    val colorVariationList : List<YLEcConnectVariationCell>,
    val sizeVariationList : List<YLEcConnectVariationCell>,
    val variationList : List<ProductSummaryInfo>,
    val taxText : String,
    val cartUrl : String,
    val cartAddUrl : String,
    val favoriteId:String,
    val appearanceData : DetailAppearanceInfo
)
