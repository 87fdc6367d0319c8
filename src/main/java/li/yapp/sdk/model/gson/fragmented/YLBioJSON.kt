package li.yapp.sdk.model.gson.fragmented

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import li.yapp.sdk.model.gson.YLCategorySettings
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.signatureOf

/**
 * A free layout ("bio") screen:
 * `{"feed": {"id", "title", "device": {"brightness": n}, "entry": [cell...]}}`; each cell
 * `{"title", "summary", "published": ISO 8601, "placeholder", "cell_type": "" | "search-bar" |
 * "horizontal-scroll", "content": {"_src": image}, "video": {"_src", "_type"},
 * "link": [target {"_rel": "alternate"}, accessory image {"_type": "image/png", "_href", "_title":
 * accessory text}], "category": [appearance...], "appearance": {"background": {"image": {"_src"},
 * "repeat": 0|1}, "vertical_align": 0|1|2, "paging": 0|1, "loop": 0|1, "auto_scroll": 0|1,
 * "auto_scroll_time_interval": n}, "entry": [child cells of a horizontal scroll...]}`.
 *
 * A cell's look comes from its categories of the group `appearance`: `{"_scheme":
 * "http://localhost/#!/appearance?<key>", "_term": "<value>"}`, read by [CategoryAppearance].
 */
class YLBioJSON {
    @JvmField var feed: Feed = Feed()

    /**
     * Digest of the whole response; equal for equal content.
     */
    fun signature(): String = signatureOf(this)

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
        @JvmField var device: Device? = null
    }

    /**
     * Device settings for the screen; `brightness` is the screen brightness to apply.
     */
    class Device {
        @JvmField var brightness: Int = 0
    }

    class Entry : YLEntry() {
        @JvmField var published: String = ""
        @JvmField var placeholder: String = ""
        @JvmField var cell_type: String = ""
        @JvmField var video: YLEntry.Content? = null
        @JvmField var appearance: Appearance? = null
        @JvmField var entry: List<Entry> = emptyList()

        /**
         * The appearance last computed by [getCategoryAppearance]; null before the first call.
         * Not part of the JSON.
         */
        @Transient
        var categoryAppearance: CategoryAppearance? = null
            private set

        /**
         * Reads the `appearance` settings of the cell's categories, keeps them in
         * [categoryAppearance] and returns them.
         */
        fun getCategoryAppearance(context: Context): CategoryAppearance =
            CategoryAppearance(YLCategorySettings(category, "appearance", context)).also {
                categoryAppearance = it
            }

        /** Whether the cell is a search bar (`cell_type` "search-bar"). */
        val isSearchBar: Boolean
            get() = cell_type == "search-bar"

        /** Whether the cell has anything to show: an image, a video, a title or a summary. */
        val isValid: Boolean
            get() = contentImageUrl.isNotEmpty() || !video?._src.isNullOrEmpty() ||
                title.isNotEmpty() || summary.isNotEmpty()
    }

    /**
     * Look of a horizontal scroll cell. Flags are on for 1; `vertical_align` 1 is top, 2 bottom,
     * anything else centered; `auto_scroll_time_interval` is the auto scroll's interval.
     */
    class Appearance {
        @JvmField var background: Background? = null
        @JvmField var vertical_align: Int? = null
        @JvmField var paging: Int? = null
        @JvmField var loop: Int? = null
        @JvmField var auto_scroll: Int? = null
        @JvmField var auto_scroll_time_interval: Int? = null
    }

    class Background {
        @JvmField var image: YLEntry.Content? = null
        @JvmField var repeat: Int? = null
    }

    /**
     * A cell's `appearance` settings. Keys are the property names. Fractions are of the screen
     * width; font sizes in sp; radii in percent; padding, margin and border widths are
     * "left,top,right,bottom" in dp and elevation in dp (both pixels here); gravities "left",
     * "center" or "right"; colors "#RRGGBB" or "#AARRGGBB".
     */
    class CategoryAppearance internal constructor(settings: YLCategorySettings) {
        /** Share of the row the cell takes. Default 1 (a full row). */
        @JvmField val width_fraction: Float = settings.float("width_fraction", 1.0f)
        /** Share of the cell its image column takes; below 1 the cell is divided. Default 1. */
        @JvmField val primary_column_width_fraction: Float = settings.float("primary_column_width_fraction", 1.0f)
        /** 1 repeats the background image. Default 0. */
        @JvmField val background_repeat: Int = settings.int("background_repeat", 0)
        @JvmField val background_color: Int = settings.color("background_color", Color.TRANSPARENT)
        @JvmField val image_corner_radius: Float = settings.float("image_corner_radius", 0f)
        @JvmField val cell_corner_radius: Float = settings.float("cell_corner_radius", 0f)
        @JvmField val cell_elevation: Int = settings.dimension("cell_elevation", 0)
        @JvmField val padding: List<Int>? = settings.dimensions("padding")
        @JvmField val margin: List<Int>? = settings.dimensions("margin")
        @JvmField val border_width: List<Int>? = settings.dimensions("border_width")
        @JvmField val border_color: Int = settings.color("border_color", Color.TRANSPARENT)
        @JvmField val text_font_size: Float = settings.float("text_font_size", 15f)
        @JvmField val text_color: Int = settings.color("text_color", Color.BLACK)
        @JvmField val text_gravity: Int = settings.gravity("text_gravity", DEFAULT_GRAVITY)
        @JvmField val detailtext_font_size: Float = settings.float("detailtext_font_size", 13f)
        @JvmField val detailtext_color: Int = settings.color("detailtext_color", Color.BLACK)
        @JvmField val detailtext_gravity: Int = settings.gravity("detailtext_gravity", DEFAULT_GRAVITY)
        @JvmField val accessorytext_font_size: Float = settings.float("accessorytext_font_size", 13f)
        @JvmField val accessorytext_color: Int = settings.color("accessorytext_color", Color.BLACK)
        /** Alignment of the accessory text. */
        @JvmField val accessorytext_align: Int = settings.gravity("accessorytext_align", DEFAULT_GRAVITY)
        /** Alignment of the date shown in the accessory row of press release cells. */
        @JvmField val accessorytext_gravity: Int = settings.gravity("accessorytext_gravity", DEFAULT_GRAVITY)

        private companion object {
            const val DEFAULT_GRAVITY = Gravity.START or Gravity.CENTER_VERTICAL
        }
    }
}
