/*
 * Models one color or size option of a product as a selectable frame. isSelected compares the
 * option's id with selectedId, and the drawable and frame color both follow it. A tap reports the
 * variation type and the option to the Callback, which decides the new selectedId.
 */
package li.yapp.sdk.model.data

import android.graphics.Color
import li.yapp.sdk.R
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo

data class YLEcConnectVariationCell(
    val selectedId: String,
    val variationType: VariationType,
    val variation: ProductInfo.Variation,
    val callback: Callback
) {

    companion object {
        enum class VariationType {
            COLOR, SIZE
        }
    }

    interface Callback {
        fun changeVariation(type: VariationType, variation: ProductInfo.Variation)
    }

    fun getFrameSrc(): Int {
        return if (isSelected())
            R.drawable.bg_ec_connect_cell_selected
        else R.drawable.bg_ec_connect_cell_selector
    }

    fun getFrameColor(): Int {
        return if (isSelected()) {
            Color.parseColor("#001960")
        } else Color.parseColor("#CCCCCC")
    }

    fun hasStock(): Boolean {
        // A quantity of zero or below counts as out of stock.
        return variation.stock.quantity > 0
    }

    fun isSelected(): Boolean {
        return selectedId == variation.id
    }

    fun onVariationClick() {
        callback.changeVariation(
            variationType,
            variation
        )

    }
}
