package li.yapp.sdk.features.ecconnect.domain.entity.components

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The search conditions the shop offers, one list per kind. Each entry carries the label shown in
 * the selector and, in value, what goes into the search request.
 */
@Keep
data class QueryParamInfo(
    val categories: List<Category>,
    val colors: List<Color>,
    val sizes: List<Size>,
    val prices: List<Price>,
    val sales: List<Sale>,
    val stocks: List<Stock>,
    val sorts: List<Sort>
) {
    /**
     * Any one search condition, as handed from a selector back to the search screen.
     */
    sealed class BaseParam

    /**
     * A category and its subcategories. idBreadCrumb holds the category ids from the root down to
     * this one, so the root category is the one whose id equals idBreadCrumb[0].
     */
    @Keep
    data class Category(
        val label: String = "",
        val value: Value,
        val children: List<Category> = emptyList(),
        @SerializedName("id_bread_crumb") val idBreadCrumb: List<String> = emptyList()
    ) : BaseParam() {
        @Keep
        data class Value(
            @SerializedName("category_id") val categoryId: String
        )
    }

    /**
     * A colour belongs to the category given by categoryId. An empty colorId stands for no colour
     * filter.
     */
    @Keep
    data class Color(
        val label: String = "",
        val icon: String = "",
        @SerializedName("category_id") val categoryId: String? = null,
        val value: Value = Value()
    ) : BaseParam() {
        @Keep
        data class Value(
            @SerializedName("color_id") val colorId: String = ""
        )
    }

    /**
     * A size belongs to the category given by categoryId. An empty sizeId stands for no size
     * filter.
     */
    @Keep
    data class Size(
        val label: String = "",
        val icon: String = "",
        @SerializedName("category_id") val categoryId: String? = null,
        val value: Value = Value()
    ) : BaseParam() {
        @Keep
        data class Value(
            @SerializedName("size_id") val sizeId: String = ""
        )
    }

    /**
     * A price range. A min of 0 means no lower bound and a max of 0 no upper bound.
     */
    @Keep
    data class Price(
        val label: String = "",
        val icon: String = "",
        val value: Value = Value()
    ) : BaseParam() {
        @Keep
        data class Value(
            val min: Long = 0L,
            val max: Long = 0L
        )
    }

    @Keep
    data class Sale(
        val label: String,
        val icon: String,
        val value: Value
    ) : BaseParam() {
        @Keep
        data class Value(
            val sale: Boolean
        )
    }

    @Keep
    data class Stock(
        val label: String,
        val icon: String,
        val value: Value
    ) : BaseParam() {
        @Keep
        data class Value(
            @SerializedName("in_stock") val inStock: Boolean
        )
    }

    /**
     * A sort order. The entry with defaultFlg set applies while no order is chosen.
     */
    @Keep
    data class Sort(
        val label: String,
        @SerializedName("default_flg") val defaultFlg: Boolean,
        val value: Value
    ) : BaseParam() {
        @Keep
        data class Value(
            val item: String,
            val order: String
        )
    }

    /**
     * The product name typed into the search bar. It is not among the offered conditions.
     */
    @Keep
    data class Name(
        val value: Value
    ) : BaseParam() {
        @Keep
        data class Value(
            @SerializedName("product_name") val productName: String
        )
    }
}
