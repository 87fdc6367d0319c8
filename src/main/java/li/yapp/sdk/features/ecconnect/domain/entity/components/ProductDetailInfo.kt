package li.yapp.sdk.features.ecconnect.domain.entity.components

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One product with everything its detail screen shows. color and size are the texts of this
 * product's own colour and size; size also fills the size description row, which is left out when
 * it is empty.
 */
@Keep
data class ProductDetailInfo(
    val id: String,
    val name: String,
    @SerializedName("brand_name") val brandName: String,
    val images: List<ProductInfo.Image>,
    val price: ProductInfo.Price,
    @SerializedName("sale_price") val salePrice: ProductInfo.Price?,
    val status: ProductInfo.Status,
    val stock: ProductInfo.Stock,
    val color: String,
    val size: String,
    /** 商品説明 */
    val comment: String,
    /** 注記 */
    val caution: String,
    @SerializedName("color_variations") val colorVariations: List<ProductInfo.Variation>,
    @SerializedName("size_variations") val sizeVariations: List<ProductInfo.Variation>,
    @SerializedName("related_products") val relatedProducts: List<ProductSummaryInfo>
)
