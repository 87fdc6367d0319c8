/*
 * Models an appearance payload read by Gson: a layout tree whose nodes point by integer id into a
 * resource map, where each resource names a component with string name/value properties, plus
 * global header image and colors. @Keep stops shrinking from removing or renaming these classes,
 * which reflection-based parsing relies on.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppearanceInfo(
    val layout: Layout,
    @SerializedName("resource_map")
    val resourceMap: Map<Int, Resource>,
    val global: Global,
) {
    @Keep
    data class Layout(
        val node: Node
    )

    /**
     * Nodes nest through children and hold only ids, which are resolved against resourceMap later.
     */
    @Keep
    data class Node(
        @SerializedName("resource_id")
        val resourceId: Int,
        val children: List<Node>
    )

    @Keep
    data class Resource(
        val id: Int,
        @SerializedName("component_name")
        val componentName: String,
        val properties: List<Property>
    )

    @Keep
    data class Property(
        val name: String,
        val value: String
    )

    @Keep
    data class Global(
        val header: Header
    )

    @Keep
    data class Header(
        val image: String,
        // The key is spelled this way in the server response
        @SerializedName("forground_color") val foregroundColor: String,
        @SerializedName("background_color") val backgroundColor: String,
    )
}
