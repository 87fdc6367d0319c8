package li.yapp.sdk.features.form2.domain.entity.appearance

import android.graphics.Color
import java.util.EnumSet

/**
 * The background shape of a form view: fill colour, border, rounded corners and an underline
 * (see ViewBindingAdapterKt.setBackgroundShape). Widths are pixels.
 */
data class BackgroundShapeAppearance(
    val color: Int = Color.TRANSPARENT,
    val border: Line = Line(),
    val cornerRadius: CornerRadius = CornerRadius.Pixel(0f),
    val corners: EnumSet<Corner> = EnumSet.allOf(Corner::class.java),
    val underline: Line = Line(),
) {
    /**
     * A stroke of [width] pixels in [color]; a width of 0 or a transparent colour draws nothing.
     */
    data class Line(
        val width: Int = 0,
        val color: Int = Color.TRANSPARENT,
    )

    /**
     * The radius of the rounded [corners]: in pixels, or as a fraction (0.5 = half) of half the
     * shorter side of the view.
     */
    sealed class CornerRadius {
        abstract val value: Float

        /**
         * A radius of 0 leaves the corners square.
         */
        val isSet: Boolean
            get() = value > 0f

        data class Pixel(override val value: Float) : CornerRadius()

        data class Percent(override val value: Float) : CornerRadius()
    }

    enum class Corner {
        TopLeft, TopRight, BottomRight, BottomLeft
    }
}
