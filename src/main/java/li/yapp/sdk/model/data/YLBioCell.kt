package li.yapp.sdk.model.data

import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import li.yapp.sdk.model.gson.YLLink

/**
 * Attributes of a bio cell.
 */
interface YLBioCell {
    /**
     * A fraction that represents how much of the view's width should be occupied by this cell
     */
    var widthFraction: Float

    /**
     * The title.
     */
    val title: Text?

    /**
     * The body.
     */
    val body: Text?

    /**
     * An optional image.
     */
    val imageUrl: String
    /**
     * How rounded the image's corners should be.
     */
    val imageCornerRadius: Float

    /**
     * The link the cell should open when pressed.
     */
    val link: YLLink

    /**
     * Appearance of a single cell.
     *
     * @property backgroundColor Cell's background color.
     * @property padding   Cell's padding.
     * @property margin    Cell's margin.
     * @property cornerRadius Cell background's corner radius.
     * @property elevation Cell's elevation.
     */
    data class CellAppearance(
        val backgroundColor: Int=0,
        val padding: Rect= Rect(),
        val margin: Rect= Rect(),
        val cornerRadius: Float=0f,
        val elevation: Int=0
    )

    /**
     * Text attributes.
     *
     * @property string     Actual text content
     * @property size       Text size
     * @property color      Text's color
     * @property gravity    Android gravity
     *
     * @property visibility Visibility. If the string is empty, gone or visible.
     */
    data class Text(
        val string: String = "",
        val size: Float,
        val color: Int = Color.BLACK,
        val gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL
    ) {
        /**
         * Computed once from string when the object is built, so an empty string gives GONE.
         * Declared in the body, it is left out of equals, hashCode and toString.
         */
        val visibility = if (string.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Border attributes.
     */
    data class Border(
        val width: Rect = Rect(),
        val color: Int = 0
    )

    /**
     * Appearance of the cell.
     */
    val cellAppearance: CellAppearance

    /**
     * Border attributes.
     */
    val border: Border

    /**
     * Accessory of the cell, made of an image and a text.
     */
    data class Accessory(
        val imageUrl: String = "",
        val imageHeight: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
        val imageRatio: Float = 1f,
        val imageFilterColor: Int = 0,
        val text: Text = Text(size = 13f, color = 0)
    ) {
        /**
         * Depends only on the text, so an accessory with an image but no text has no background.
         */
        val hasBackground = text.string.isNotEmpty()

        /** Visibility is visible unless the text and image are empty. */
        val visibility =
            if (text.visibility == View.GONE && imageUrl.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Hidden only when both its text and image URL are empty; the default Text has size 13 and
     * color 0.
     */
    val accessory: Accessory?

    /**
     * Video type.
     */
    val videoType: String?

    /**
     * Video URL.
     *
     * @see videoType to know how to interpret it.
     */
    val videoUrl: String?


}
