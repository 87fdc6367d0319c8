/*
 * Gson model for a product list, holding summaries, an index span, a count, display texts, and
 * cart and favorite values.
 */
package li.yapp.sdk.features.ecconnect.domain.entity

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo

data class ProductListResponse(
    val products: List<ProductSummaryInfo>,
    val index: Index,
    val count: Long,
    @SerializedName("count_text") val countText: String,
    @SerializedName("tax_text") val taxText: String,
    @SerializedName("cart_url") val cartUrl: String,
    @SerializedName("favorite_id") val favoriteId: String
) {
    /**
     * Maps the nested index object, holding start and end as longs.
     */
    data class Index(
        val start: Long,
        val end: Long
    )
}
