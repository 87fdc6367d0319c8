/*
 * Holds text styling for a component and applies it to a TextView. parse folds a list of
 * name/value properties into one instance, merging the separate weight and style strings into a
 * single Typeface style, then sets the two mutable fields after construction. attachAppearance
 * pushes color, typeface, optional strike-through and size onto the view.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

data class TextAppearanceInfo(
    val fontColor: Int = Color.BLACK,
    val fontStyle: Int = Typeface.NORMAL,
    val isStrikethrough: Boolean = false,
    val fontSize: Int = 14
) {
    /**
     * Alternate size used by attachAppearance when isAttachText is true; 0 means unset, and parse
     * fills it only from a positive TaxFontSize.
     */
    var attachFontSize = 0
    /**
     * Filled by parse from SaleFontColor, black if absent; attachAppearance does not read it.
     */
    var saleFontColor = 0

    /**
     * コンポーネントに装飾をつける
     */
    fun attachAppearance(textView: TextView, isAttachText: Boolean = false){
        textView.run {
            setTextColor(fontColor)
            setTypeface(null, fontStyle)
            if (isStrikethrough){
                paint.flags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true
            }
            // The value goes to TextView.setTextSize(float), so it is in sp; e.g. fontSize 14 and
            // attachFontSize 10 give 10f only when isAttachText is true, else 14f.
            textSize = if (isAttachText && attachFontSize > 0){
                attachFontSize
            }else{
                fontSize
            }.toFloat()
        }
    }


    companion object {
        const val FONT_COLOR_NAME = "FontColor"
        const val FONT_SALE_COLOR_NAME = "SaleFontColor"
        const val FONT_SIZE_NAME = "FontSize"
        const val FONT_WEIGHT_NAME = "FontWeight"
        const val FONT_STYLE_NAME = "FontStyle"
        const val FONT_TAX_SIZE_NAME = "TaxFontSize"

        fun parse(properties: List<AppearanceInfo.Property>): TextAppearanceInfo {
            var fontColor = Color.BLACK
            var fontSize = 14
            var fontWeight = ""
            var fontStyle = ""
            var taxFontSize = 0
            var saleFontColor = Color.BLACK


            properties.forEach {
                when (it.name) {
                    // Color.parseColor throws IllegalArgumentException on an unparseable value and
                    // toInt throws NumberFormatException; unknown names are ignored and a repeated
                    // name keeps its last value.
                    FONT_COLOR_NAME -> fontColor = Color.parseColor(it.value)
                    FONT_SIZE_NAME -> fontSize = it.value.toInt()
                    FONT_WEIGHT_NAME -> fontWeight = it.value
                    FONT_STYLE_NAME -> fontStyle = it.value
                    FONT_TAX_SIZE_NAME -> taxFontSize = it.value.toInt()
                    FONT_SALE_COLOR_NAME -> saleFontColor = Color.parseColor(it.value)
                }
            }

            // E.g. FontWeight "bold" with no FontStyle gives BOLD; any weight other than "bold"
            // counts as normal. parse never sets strike-through.
            val fontStyleResult = when {
                fontWeight == "bold" && fontStyle == "italic" -> Typeface.BOLD_ITALIC
                fontWeight == "bold" -> Typeface.BOLD
                fontStyle == "italic" -> Typeface.ITALIC
                else -> Typeface.NORMAL
            }

            return TextAppearanceInfo(fontColor, fontStyleResult, fontSize = fontSize).also {
                if (taxFontSize > 0) it.attachFontSize = taxFontSize
                it.saleFontColor = saleFontColor
            }
        }
    }
}
