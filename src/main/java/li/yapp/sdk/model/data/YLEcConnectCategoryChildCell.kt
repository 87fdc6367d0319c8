package li.yapp.sdk.model.data

import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo

/**
 * One subcategory row of a category level. select is the category chosen so far (or the root),
 * textColor marks the row of that choice.
 */
data class YLEcConnectCategoryChildCell(
    val select: QueryParamInfo.Category,
    val category: QueryParamInfo.Category,
    val textColor: Int,
    val callback: Callback
) {
    interface Callback {
        fun selectChildCategory(category: QueryParamInfo.Category)
    }

    fun onClickCategory() {
        callback.selectChildCategory(category)
    }
}
