package li.yapp.sdk.features.ecconnect.domain.entity.components

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Parts shared by the product list items (ProductSummaryInfo) and the product detail
 * (ProductDetailInfo).
 */
object ProductInfo {

    /**
     * A product image. The detail screen shows the images ordered by priority, lowest first, with
     * alt as the caption.
     */
    @Keep
    data class Image(
        val url: String,
        val alt: String,
        val priority: Int
    )

    /**
     * One colour or size choice. Choosing it loads the product whose id is this variation's id.
     * Size choices usually come without a thumbnail.
     */
    @Keep
    data class Variation(
        val id: String,
        val name: String,
        val thumbnail: String?,
        val stock: Stock
    )

    @Keep
    data class Status(
        @SerializedName("is_new") val isNew: Boolean,
        @SerializedName("is_sale") val isSale: Boolean
    )

    /**
     * A quantity of zero or less means out of stock.
     */
    @Keep
    data class Stock(
        val quantity: Int
    )

    /**
     * The price as the server formats it for display, for example "¥1,980".
     */
    @Keep
    data class Price(
        val text: String
    )
}
