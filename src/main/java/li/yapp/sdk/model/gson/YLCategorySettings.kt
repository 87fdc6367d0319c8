package li.yapp.sdk.model.gson

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import java.text.ParseException
import kotlin.math.roundToInt
import li.yapp.sdk.util.YLISO8601Date

/**
 * Typed reading of the settings of one group of categories (see [YLCategory]). Every reader takes
 * the default when the key is missing or its `_term` does not parse.
 *
 * Value forms of `_term`:
 * - integer and decimal numbers: "1", "0.5"
 * - flags: "1" or "true" is on, "0" or "false" is off
 * - colors: what `Color.parseColor` reads, "#RRGGBB" or "#AARRGGBB"
 * - dimensions: dp, converted to pixels with the display density of [context]
 * - dimension lists: comma-separated dp values, "left,top,right,bottom" for boxes
 * - gravity: "left", "center" or "right" (vertically centered)
 * - dates: ISO 8601
 */
internal class YLCategorySettings(
    private val categories: List<YLCategory>?,
    private val group: String,
    private val context: Context?
) {
    private val values: Map<String, String> = YLCategory.settings(categories, group)

    /**
     * Whether any category sets [key] to [value]; a key may be given more than once.
     */
    fun has(key: String, value: String): Boolean =
        categories?.any { it.settingKey(group) == key && it._term.trim() == value } ?: false

    private fun number(key: String): Double? = values[key]?.trim()?.toDoubleOrNull()

    fun int(key: String, default: Int): Int = number(key)?.toInt() ?: default

    fun long(key: String, default: Long): Long = number(key)?.toLong() ?: default

    fun float(key: String, default: Float): Float = number(key)?.toFloat() ?: default

    fun flag(key: String, default: Boolean): Boolean =
        when (values[key]?.trim()?.lowercase()) {
            "1", "true" -> true
            "0", "false" -> false
            else -> default
        }

    fun color(key: String, default: Int): Int {
        val value = values[key]?.trim() ?: return default
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            default
        }
    }

    fun dimension(key: String, default: Int): Int = number(key)?.let { toPixels(it) } ?: default

    fun dimensions(key: String): List<Int>? = numbers(key)?.map { toPixels(it) }

    fun integers(key: String): List<Int>? = numbers(key)?.map { it.roundToInt() }

    fun gravity(key: String, default: Int): Int =
        when (values[key]?.trim()?.lowercase()) {
            "left" -> Gravity.START or Gravity.CENTER_VERTICAL
            "center" -> Gravity.CENTER
            "right" -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> default
        }

    fun date(key: String): YLISO8601Date? {
        val value = values[key]?.trim() ?: return null
        return try {
            YLISO8601Date.parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Comma-separated numbers; null when the key is missing or any part is not a number.
     */
    private fun numbers(key: String): List<Double>? {
        val value = values[key] ?: return null
        val parts = value.split(',').map { it.trim().toDoubleOrNull() ?: return null }
        return parts
    }

    private fun toPixels(dp: Double): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density).roundToInt()
    }
}
