/*
 * Holds the product-search filter state and moves it between a query-string Uri and two output
 * forms. setUri or the individual setters fill the mutable fields. generateParams then turns them
 * into a request parameter map, and generateAnalyticsParam turns them into a comma-joined
 * analytics string. Both generators share the same query keys and the same price and emptiness
 * rules, but they treat false sale and stock flags differently. Fields are only ever overwritten,
 * never cleared, so an instance reused across Uris keeps any filter the newer Uri does not
 * mention.
 */
package li.yapp.sdk.model.data

import android.net.Uri
import android.text.TextUtils

import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo

/**
 * Every filter is nullable, and null means the filter is not set. Both generators skip null fields
 * entirely.
 */
data class YLEcConnectSearchParamData(
    var name: QueryParamInfo.Name.Value? = null,
    var category: QueryParamInfo.Category? = null,
    var color: QueryParamInfo.Color.Value? = null,
    var size: QueryParamInfo.Size.Value? = null,
    var price: QueryParamInfo.Price.Value? = null,
    var sale: QueryParamInfo.Sale.Value? = null,
    var stock: QueryParamInfo.Stock.Value? = null,
    var sort: QueryParamInfo.Sort.Value? = null
) {
    /**
     * These keys are used both for reading the incoming Uri and for writing the outgoing
     * parameters, so any rename affects parsing and output together.
     */
    companion object {
        const val QUERY_NAME = "name"
        const val QUERY_CATEGORY_ID = "category_id"
        const val QUERY_COLOR_IDS = "color_ids"
        const val QUERY_SIZE_IDS = "size_ids"
        const val QUERY_MIN_PRICE = "min_price"
        const val QUERY_MAX_PRICE = "max_price"
        const val QUERY_IN_STOCK = "in_stock"
        const val QUERY_IS_SALE = "is_sale"
        const val QUERY_SORT_ITEM = "sort.item"
        const val QUERY_SORT_ORDER = "sort.order"
    }

    /**
     * 検索パラメータをセットする
     *
     * @param uri 検索パラメータ
     */
    fun setUri(uri: Uri) {
        // Each text filter is applied only when its parameter is present and non-empty. A missing
        // or blank value leaves the current field untouched rather than resetting it to null.
        uri.getQueryParameter(QUERY_NAME)?.let { name ->
            if (name.isNotEmpty()) {
                setName(name)
            }
        }
        uri.getQueryParameter(QUERY_CATEGORY_ID)?.let { categoryId ->
            if (categoryId.isNotEmpty()) {
                setCategory(categoryId)
            }
        }
        uri.getQueryParameter(QUERY_COLOR_IDS)?.let { colorId ->
            if (colorId.isNotEmpty()) {
                setColor(colorId)
            }
        }
        uri.getQueryParameter(QUERY_SIZE_IDS)?.let { sizeId ->
            if (sizeId.isNotEmpty()) {
                setSize(sizeId)
            }
        }
        // 空の価格指定は 0 として扱う
        val minPrice = uri.getQueryParameter(QUERY_MIN_PRICE).takeUnless { it.isNullOrEmpty() } ?: "0"
        val maxPrice = uri.getQueryParameter(QUERY_MAX_PRICE).takeUnless { it.isNullOrEmpty() } ?: "0"
        // Both bounds must be plain digit strings before the price is replaced. For example,
        // min_price=abc, or a negative value such as -5, skips setPrice and keeps the previous
        // price. A Uri with no price parameters at all still sets the price to (0, 0).
        if (TextUtils.isDigitsOnly(minPrice) && TextUtils.isDigitsOnly(maxPrice)) {
            setPrice(minPrice.toLong(), maxPrice.toLong())
        }
        uri.getQueryParameter(QUERY_IN_STOCK)?.let {
            if (it.isNotEmpty()) {
                // Any non-empty value other than exactly "true" sets the flag to false, including
                // "TRUE" and "1".
                setStock(it == "true")
            }
        }
        uri.getQueryParameter(QUERY_IS_SALE)?.let {
            if (it.isNotEmpty()) {
                setSale(it == "true")
            }
        }
        val sortItem = uri.getQueryParameter(QUERY_SORT_ITEM)
        val sortOrder = uri.getQueryParameter(QUERY_SORT_ORDER)
        // A sort is stored only when both item and order are non-empty. Supplying just one of them
        // leaves the existing sort unchanged.
        if (!sortItem.isNullOrEmpty() && !sortOrder.isNullOrEmpty()) {
            setSort(sortItem, sortOrder)
        }
    }

    /**
     * 商品名をセットする
     *
     * @param name 商品名
     */
    fun setName(name: String) {
        this.name = QueryParamInfo.Name.Value(
            productName = name
        )
    }

    /**
     * カテゴリIDをセットする
     *
     * @param categoryId カテゴリID
     */
    fun setCategory(categoryId: String) {
        this.category = QueryParamInfo.Category(
            value = QueryParamInfo.Category.Value(
                categoryId = categoryId
            )
        )
    }

    /**
     * カラーをセットする
     *
     * @param colorId カラーID
     */
    fun setColor(colorId: String) {
        this.color = QueryParamInfo.Color.Value(
            colorId = colorId
        )
    }

    /**
     * サイズをセットする
     *
     * @param sizeId サイズID
     */
    fun setSize(sizeId: String) {
        this.size = QueryParamInfo.Size.Value(
            sizeId = sizeId
        )
    }

    /**
     * 価格をセットする
     *
     * @param min 最低価格
     * @param max 最高価格
     */
    fun setPrice(min: Long, max: Long) {
        this.price = QueryParamInfo.Price.Value(
            min = min,
            max = max
        )
    }

    /**
     * 在庫有無をセットする
     *
     * @param inStock 在庫があるか
     */
    fun setStock(inStock: Boolean) {
        this.stock = QueryParamInfo.Stock.Value(
            inStock = inStock
        )
    }

    /**
     * セール中か否かをセットする
     *
     * @param sale セール中か
     */
    fun setSale(sale: Boolean) {
        this.sale = QueryParamInfo.Sale.Value(
            sale = sale
        )
    }

    /**
     * ソート条件をセットする
     *
     * @param item 並び替えを行うアイテム
     * @param order 並び替え順番
     */
    fun setSort(item: String, order: String) {
        this.sort = QueryParamInfo.Sort.Value(
            item = item,
            order = order
        )
    }

    /**
     * 解析用のクエリパラメータを生成
     */
    fun generateAnalyticsParam(): String {
        // Each included filter is appended as key=value followed by a comma. If no filter
        // qualifies, the result is an empty string.
        var param = ""

        name?.let {
            val productName = it.productName
            if (productName != null && productName.isNotEmpty()) {
                param += "$QUERY_NAME=$productName,"
            }
        }
        category?.let { category ->
            category.value?.let { value ->
                val categoryId = value.categoryId
                if (categoryId != null && categoryId.isNotEmpty()) {
                    param += "$QUERY_CATEGORY_ID=$categoryId,"
                }
            }
        }
        color?.let { value ->
            val colorId = value.colorId
            if (colorId != null && colorId.isNotEmpty()) {
                param += "$QUERY_COLOR_IDS=$colorId,"
            }
        }
        size?.let { value ->
            val sizeId = value.sizeId
            if (sizeId != null && sizeId.isNotEmpty()) {
                param += "$QUERY_SIZE_IDS=$sizeId,"
            }
        }
        price?.let {
            // A min of 0 means there is no lower bound, so it is omitted.
            if (0L < it.min) {
                param += "$QUERY_MIN_PRICE=${it.min},"
            }
            // Max is emitted only when it exceeds min. For example, (0, 5000) yields only
            // max_price=5000, while (3000, 0) yields only min_price=3000.
            if (it.min < it.max) {
                param += "$QUERY_MAX_PRICE=${it.max},"
            }
        }
        // Unlike generateParams, this method reports false flags as well, such as is_sale=false.
        sale?.let {
            param += "$QUERY_IS_SALE=${it.sale},"
        }
        stock?.let {
            param += "$QUERY_IN_STOCK=${it.inStock},"
        }
        sort?.let {
            param += "$QUERY_SORT_ITEM=${it.item},$QUERY_SORT_ORDER=${it.order},"
        }

        // This drops the single trailing separator. For example, "name=x,is_sale=true," becomes
        // "name=x,is_sale=true".
        if (param.endsWith(",")) {
            param = param.substring(0, param.length - 1)
        }

        return param
    }

    /**
     * 検索パラメータを生成
     */
    fun generateParams(): MutableMap<String, String> {
        // The price rule here matches generateAnalyticsParam, so both outputs agree on which
        // bounds are active.
        val params = mutableMapOf<String, String>()

        name?.let { name ->
            val productName = name.productName
            if (productName != null && productName.isNotEmpty()) {
                params[QUERY_NAME] = productName
            }
        }
        category?.let { category ->
            category.value?.let { value ->
                val categoryId = value.categoryId
                if (categoryId != null && categoryId.isNotEmpty()) {
                    params[QUERY_CATEGORY_ID] = categoryId
                }
            }
        }
        color?.let { color ->
            val colorId = color.colorId
            if (colorId != null && colorId.isNotEmpty()) {
                params[QUERY_COLOR_IDS] = colorId
            }
        }
        size?.let { size ->
            val sizeId = size.sizeId
            if (sizeId != null && sizeId.isNotEmpty()) {
                params[QUERY_SIZE_IDS] = sizeId
            }
        }
        price?.let { price ->
            if (0L < price.min) {
                params[QUERY_MIN_PRICE] = price.min.toString()
            }
            if (price.min < price.max) {
                params[QUERY_MAX_PRICE] = price.max.toString()
            }
        }
        // Only true flags are sent, so a stored false behaves the same as an unset flag in the
        // request.
        sale?.let { sale ->
            if (sale.sale) {
                params[QUERY_IS_SALE] = "true"
            }
        }
        stock?.let { stock ->
            if (stock.inStock) {
                params[QUERY_IN_STOCK] = "true"
            }
        }
        // Sort values are copied without an emptiness check. Values arriving through setUri are
        // already non-empty, but a direct setSort call can put empty strings here.
        sort?.let { sort ->
            params[QUERY_SORT_ITEM] = sort.item
            params[QUERY_SORT_ORDER] = sort.order
        }

        return params
    }
}
