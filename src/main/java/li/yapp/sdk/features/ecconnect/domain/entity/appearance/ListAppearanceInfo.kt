/*
 * Builds the appearance model for a list screen from three inputs: a tree of AppearanceInfo nodes,
 * a resource map keyed by resource id, and global settings. ListAppearanceInfo.parse is the entry
 * point. It checks the root node, then passes the root's children to ListTypeAppearance.parse and
 * ListCellAppearance.parse. Those two parsers look up each node's resource by resourceId and match
 * on its componentName string. Structural gaps fall back to defaults, a two-column grid and
 * default text and thumbnail styles, while the color and number conversions throw on malformed
 * strings instead of falling back.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color

/**
 * アプリ外観の一覧画面用データ
 */
data class ListAppearanceInfo(
    /** ヘッダーの外観情報 */
    val headerAppearance: HeaderAppearance?,
    /** 一覧画面の外観情報 */
    val listTypeAppearance: ListTypeAppearance,
    /** 一覧画面のセルの外観情報 */
    val cellAppearance: ListCellAppearance
) {

    data class HeaderAppearance(
        val imageUrl: String,
        val foregroundColor: Int,
        val backgroundColor: Int
    ) {
        companion object {

            /**
             * Color.parseColor throws IllegalArgumentException for a string it cannot read, such
             * as an unknown color name, so a bad header color aborts the whole list parse.
             */
            fun parse(global: AppearanceInfo.Global): HeaderAppearance {
                return HeaderAppearance(
                    imageUrl = global.header.image,
                    foregroundColor = Color.parseColor(global.header.foregroundColor),
                    backgroundColor = Color.parseColor(global.header.backgroundColor)
                )
            }
        }
    }

    open class ListTypeAppearance(val componentName: String) {
        companion object {
            const val GRID_LAYOUT_NAME = "GridLayout"

            /**
             * Returns null when no node maps to a GridLayout resource, or when that resource has
             * no GridColumn property; the caller then substitutes a two-column grid.
             */
            fun parse(
                nodes: List<AppearanceInfo.Node>,
                resourceMap: Map<Int, AppearanceInfo.Resource>
            ): ListTypeAppearance? {
                // Only the first GridLayout node counts and later ones are ignored; nodes whose
                // resourceId is absent from the map never match.
                return nodes
                    .firstOrNull { resourceMap[it.resourceId]?.componentName == GRID_LAYOUT_NAME }
                    ?.let { node ->
                        when (resourceMap[node.resourceId]?.componentName) {
                            GRID_LAYOUT_NAME -> {
                                resourceMap[node.resourceId]?.let(GridLayoutAppearance::parse)
                            }
                            else -> {
                                // 対応していないリソース
                                null
                            }
                        }
                    }
            }
        }
    }

    /**
     * The component name is fixed to GridLayout through the superclass constructor, so equality
     * and copy cover only gridColumn.
     */
    data class GridLayoutAppearance(val gridColumn: Int) : ListTypeAppearance(ListTypeAppearance.GRID_LAYOUT_NAME) {
        companion object {
            const val GRID_COLUMN_NAME = "GridColumn"

            /**
             * Finds the GridColumn property and converts it with toInt, so the value "3" gives
             * GridLayoutAppearance(3). A missing property yields null, but a non-integer value
             * throws NumberFormatException.
             */
            fun parse(resource: AppearanceInfo.Resource): GridLayoutAppearance? {
                return resource
                    .properties
                    .find { it.name == GRID_COLUMN_NAME }
                    ?.value
                    ?.toInt()
                    ?.let(::GridLayoutAppearance)
            }
        }
    }

    /**
     * thumbnailRatio holds an "H,w:h" string; the default "H,1:1" equals what parse produces when
     * no aspect ratio is set.
     */
    data class ListCellAppearance(
        val thumbnailRatio: String = "H,1:1",
        val brandNameAppearance: TextAppearanceInfo = TextAppearanceInfo(),
        val nameAppearance: TextAppearanceInfo = TextAppearanceInfo(),
        val priceAppearance: TextAppearanceInfo = TextAppearanceInfo(),
        val stockAppearance: TextAppearanceInfo = TextAppearanceInfo()
    ) {
        companion object {
            const val GRID_CELL_NAME = "GridCell"

            const val THUMBNAIL_NAME = "Thumbnail"
            const val ASPECT_RATIO = "AspectRatio"

            const val PRODUCT_NAME = "ProductName"
            const val PRICE_NAME = "ProductPrice"
            const val STOCK_NAME = "ProductStock"
            const val BRAND_NAME = "BrandName"

            fun parse(
                nodes: List<AppearanceInfo.Node>,
                resourceMap: Map<Int, AppearanceInfo.Resource>
            ): ListCellAppearance {
                // Descends two levels, first to the first GridLayout node among the children and
                // then to that node's first GridCell child. If either is missing, the elvis
                // branches at the end return a cell with all defaults.
                return nodes
                    .firstOrNull { resourceMap[it.resourceId]?.componentName == ListTypeAppearance.GRID_LAYOUT_NAME }
                    ?.let { layoutNode ->
                        layoutNode
                            .children
                            .firstOrNull { resourceMap[it.resourceId]?.componentName == GRID_CELL_NAME }
                            ?.let { cellNode ->
                                var nameAppearance = TextAppearanceInfo()
                                var priceAppearance = TextAppearanceInfo()
                                var stockAppearance = TextAppearanceInfo()
                                var brandNameAppearance = TextAppearanceInfo()
                                var aspectRatio = "1:1"

                                // Each child is matched by component name. Unknown names and
                                // children without a resource are ignored, and when a name
                                // repeats, the last such child overwrites the earlier ones.
                                cellNode
                                    .children
                                    .forEach { childNode ->
                                        val node = resourceMap[childNode.resourceId]
                                        when (node?.componentName) {
                                            THUMBNAIL_NAME -> {
                                                // A Thumbnail without an AspectRatio property resets
                                                // the ratio to "1:1", even if an earlier Thumbnail
                                                // set one.
                                                aspectRatio = node
                                                    .properties
                                                    .find { it.name == ASPECT_RATIO }
                                                    ?.value
                                                    ?: "1:1"
                                            }

                                            PRODUCT_NAME -> {
                                                nameAppearance = node.properties.let(TextAppearanceInfo::parse)
                                            }

                                            PRICE_NAME -> {
                                                priceAppearance = node.properties.let(TextAppearanceInfo::parse)
                                            }

                                            STOCK_NAME -> {
                                                stockAppearance = node.properties.let(TextAppearanceInfo::parse)
                                            }

                                            BRAND_NAME -> {
                                                brandNameAppearance = node.properties.let(TextAppearanceInfo::parse)
                                            }
                                        }
                                    }
                                // The ratio gets an "H," prefix, so an AspectRatio of "4:3"
                                // becomes thumbnailRatio "H,4:3".
                                ListCellAppearance(
                                    thumbnailRatio = "H,$aspectRatio",
                                    brandNameAppearance = brandNameAppearance,
                                    nameAppearance = nameAppearance,
                                    priceAppearance = priceAppearance,
                                    stockAppearance = stockAppearance
                                )
                            } ?: ListCellAppearance()
                    } ?: ListCellAppearance()
            }
        }
    }

    companion object {
        const val LIST_APPEARANCE_NAME = "ListViewRoot"

        /**
         * Returns null unless the given node's resource is the ListViewRoot component; a node
         * whose resourceId is not in the map also yields null.
         */
        fun parse(
            node: AppearanceInfo.Node,
            resourceMap: Map<Int, AppearanceInfo.Resource>,
            global: AppearanceInfo.Global
        ): ListAppearanceInfo? {
            return if (resourceMap[node.resourceId]?.componentName == LIST_APPEARANCE_NAME) {
                // The header is always built from global rather than from the node tree, and an
                // unparsable list type becomes a two-column GridLayoutAppearance.
                ListAppearanceInfo(
                    headerAppearance = HeaderAppearance.parse(global),
                    listTypeAppearance = ListTypeAppearance.parse(node.children, resourceMap) ?: GridLayoutAppearance(2),
                    cellAppearance = ListCellAppearance.parse(node.children, resourceMap)
                )
            } else {
                null
            }
        }
    }
}
