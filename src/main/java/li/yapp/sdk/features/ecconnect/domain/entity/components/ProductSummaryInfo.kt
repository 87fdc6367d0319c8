package li.yapp.sdk.features.ecconnect.domain.entity.components

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A product as listed in search results and among related products. salePrice is shown instead
 * of price only while status.isSale is set.
 */
@Keep
data class ProductSummaryInfo(
    val id: String,
    val name: String,
    @SerializedName("brand_name") val brandName: String,
    val thumbnail: String,
    val price: ProductInfo.Price,
    @SerializedName("sale_price") val salePrice: ProductInfo.Price?,
    val status: ProductInfo.Status,
    val stock: ProductInfo.Stock
)
