/*
 * Turns an AppearanceInfo (a node tree plus an id-keyed resource map) into a tree of
 * DetailAppearanceInfo in which each node holds its resolved resource directly. parse checks the
 * root's component name and then hands each child to parseChildren. parseChildren recurses depth
 * first, keeps child order and resolves every id against the same map.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import androidx.annotation.Keep

@Keep
data class DetailAppearanceInfo(
    val resource: AppearanceInfo.Resource,
    val children: List<DetailAppearanceInfo>
) {
    @Keep
    companion object {
        /**
         * Component names are compared with Resource.componentName; in this file only the detail
         * root name is checked, in parse.
         */
        const val DETAIL_APPEARANCE_NAME = "DetailViewRoot"
        const val STRUCTURE_APPEARANCE_NAME = "Structure"
        const val HORIZONTAL_APPEARANCE_NAME = "HorizontalStructure"
        const val HEADER_APPEARANCE_NAME = "DetailViewHeader"
        const val CAROUSEL_APPEARANCE_NAME = "Carousel"
        const val SIZE_DESCRIPTION_APPEARANCE_NAME = "SizeDescription"
        const val DESCRIPTION_APPEARANCE_NAME = "Description"
        const val NAME_APPEARANCE_NAME = "ProductName"
        const val COLOR_APPEARANCE_NAME = "ProductColor"
        const val SIZE_APPEARANCE_NAME = "ProductSize"
        const val CAUTION_APPEARANCE_NAME = "Caution"
        const val PRICE_APPEARANCE_NAME = "ProductPrice"
        const val STOCK_APPEARANCE_NAME = "ProductStock"
        const val SHARE_APPEARANCE_NAME = "Share"
        const val BRAND_APPEARANCE_NAME = "BrandName"

        // Nodes whose resource id is missing from the map are dropped with their subtree
        private fun parseChildren(
            node: AppearanceInfo.Node,
            resourceMap: Map<Int, AppearanceInfo.Resource>,
        ): DetailAppearanceInfo? {
            val resource = resourceMap[node.resourceId] ?: return null
            // mapNotNull keeps the surviving siblings in order: with child ids [3, 9, 4] and 9
            // absent from the map, the result holds 3 then 4.
            val children = node.children.mapNotNull { parseChildren(it, resourceMap) }
            return DetailAppearanceInfo(
                resource = resource,
                children = children,
            )
        }

        // Returns null unless the layout root is the detail view root
        fun parse(detailAppearance: AppearanceInfo): DetailAppearanceInfo? {
            val resourceMap = detailAppearance.resourceMap
            val layout = detailAppearance.layout
            val root = layout.node
            val resource = resourceMap[root.resourceId]
            // A root id missing from the map gives a null resource, and null never equals the
            // constant, so that case also returns null; past this check resource is smart-cast to
            // non-null.
            if (resource?.componentName != DETAIL_APPEARANCE_NAME) {
                return null
            }
            val children = root.children.mapNotNull { parseChildren(it, resourceMap) }
            return DetailAppearanceInfo(
                resource = resource,
                children = children
            )
        }
    }
}
