/*
 * Gson model for one product's detail, with the cart add URL, cart URL, tax text and favorite id
 * read from their snake_case JSON keys.
 */
package li.yapp.sdk.features.ecconnect.domain.entity

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo

data class ProductResponse(
    val product: ProductDetailInfo,
    @SerializedName("cart_add_url") val cartAddUrl: String,
    @SerializedName("cart_url") val cartUrl: String,
    @SerializedName("tax_text") val taxText: String,
    @SerializedName("favorite_id") val favoriteId: String
)
