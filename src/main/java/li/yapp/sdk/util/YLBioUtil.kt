/*
 * Turns a list of server entries into cell models for a scrolling list screen, and hands out one
 * shared RecycledViewPool per Context. makeCommonList and makePrList differ only in the converter
 * used for split-width entries. Both go through makeList, which groups entries into rows by
 * width_fraction, converts each one with convertEntry, attaches the caller's callback and rescales
 * finished rows in calculateGap. convertEntry chooses a search bar, a horizontal carousel (whose
 * children are built again through makeCommonList), a divided cell or a normal cell. Each builder
 * reads categoryAppearance and converts font sizes to pixels through the display metrics; it
 * returns a fixed default cell when resources are unavailable.
 */
package li.yapp.sdk.util

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import li.yapp.sdk.R
import li.yapp.sdk.model.data.YLBioCallback
import li.yapp.sdk.model.data.YLBioCarouselCell
import li.yapp.sdk.model.data.YLBioCell
import li.yapp.sdk.model.data.YLBioDividedCell
import li.yapp.sdk.model.data.YLBioNormalCell
import li.yapp.sdk.model.data.YLBioPrDividedCell
import li.yapp.sdk.model.data.YLBioSearchBarCell
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.WeakHashMap

/**
 * BIOエントリ画面のUtil
 */
internal object YLBioUtil {

    /**
     * Log tag passed to every YLLog.debug call in this object.
     */
    private val TAG: String = YLBioUtil::class.java.simpleName

    /**
     * Contextごとに共有するRecycledViewPool
     */
    private val recycledViewPools = WeakHashMap<Context, RecycledViewPool>()

    /**
     * Contextごとに共有する[RecycledViewPool]を取得
     *
     * [context]コンテキスト
     * 戻り値[RecycledViewPool]
     */
    fun getSharedRecyclerViewPool(context: Context): RecycledViewPool {
        // The map is locked because WeakHashMap is not synchronized. The lookup and the insert run
        // under one lock, so two callers with the same Context always get the same pool. The key
        // is held weakly, so a Context's entry can disappear once nothing else references that
        // Context.
        synchronized(recycledViewPools) {
            // A hit returns the pool created earlier, so every list built with this Context
            // recycles views from the same pool.
            val existPool = recycledViewPools[context]
            if (existPool != null) {
                return existPool
            }

            val newPool = RecycledViewPool()
            // The pool limits are keyed by layout id. These are the same ints that getItemViewType
            // returns, so each limit of 40 applies to exactly one cell kind.
            newPool.setMaxRecycledViews(R.layout.cell_bio_normal, 40)
            newPool.setMaxRecycledViews(R.layout.cell_bio_divided, 40)
            newPool.setMaxRecycledViews(R.layout.cell_bio_search_bar, 40)
            newPool.setMaxRecycledViews(R.layout.cell_bio_carousel, 40)
            newPool.setMaxRecycledViews(R.layout.cell_bio_pr_divided, 40)

            // The pool is stored only after its limits are set, so a cached pool is always fully
            // configured.
            recycledViewPools[context] = newPool
            return newPool
        }
    }

    /**
     * サーバーからのエントリーのうちCommonテンプレート用のセルデータのリストを生成する
     *
     * [context]コンテキスト
     * [entryList]サーバーからのエントリデータリスト
     * [searchBarHistoryRepository]YLRepository
     * [callback]BIO向けコールバッククラス
     * 戻り値セルデータのリスト
     */
    fun makeCommonList(
        context: Context,
        entryList: List<YLBioJSON.Entry>,
        searchBarHistoryRepository: YLSearchBarHistoryRepository,
        callback: YLBioCallback? = null
    ): List<YLBioCell> {
        YLLog.debug(
            TAG, "[makePrList] context=$context" +
                ", entryList=$entryList" +
                ", searchBarHistoryRepository=$searchBarHistoryRepository" +
                ", callback=$callback"
        )

        // Split-width entries become YLBioDividedCell. The callback may be null here, which is how
        // carousel children are built without any callback.
        return makeList(
            context,
            entryList,
            searchBarHistoryRepository,
            callback,
            YLBioUtil::convertEntryToDividedData
        )
    }

    /**
     * Same pipeline as makeCommonList, but split-width entries become YLBioPrDividedCell, which
     * also carries a formatted published date. Here a callback is required.
     */
    fun makePrList(
        context: Context,
        entryList: List<YLBioJSON.Entry>,
        searchBarHistoryRepository: YLSearchBarHistoryRepository,
        callback: YLBioCallback
    ): List<YLBioCell> {
        YLLog.debug(
            TAG, "[makePrList] context=$context" +
                ", entryList=$entryList" +
                ", searchBarHistoryRepository=$searchBarHistoryRepository" +
                ", callback=$callback"
        )

        // The converter is passed as a function reference, so makeList and convertEntry stay
        // independent of which divided cell kind is produced.
        return makeList(
            context,
            entryList,
            searchBarHistoryRepository,
            callback,
            ::convertEntryToPrDividedData
        )
    }

    /**
     * サーバーからのエントリーのリストを変換してセルデータのリストを生成する
     *
     * [context]コンテキスト
     * [entryList]サーバーからのエントリデータリスト
     * [searchBarHistoryRepository]YLRepository
     * [callback]BIO向けコールバッククラス
     * [convertEntryToDividedData]分割セルの変換関数
     * 戻り値セルデータのリスト
     */
    private fun makeList(
        context: Context,
        entryList: List<YLBioJSON.Entry>,
        searchBarHistoryRepository: YLSearchBarHistoryRepository,
        callback: YLBioCallback? = null,
        convertEntryToDividedData: (Context, YLBioJSON.Entry) -> YLBioCell
    ): List<YLBioCell> {
        YLLog.debug(
            TAG,
            "[makeList] context=$context" +
                ", entryList=$entryList" +
                ", searchBarHistoryRepository=$searchBarHistoryRepository" +
                ", callback=$callback" +
                ", convertEntryToDividedData=$convertEntryToDividedData"
        )

        // cellList holds only the cells of the current row and is replaced when a row closes.
        // resultList keeps every converted cell in input order.
        var cellList: MutableList<YLBioCell> = mutableListOf()
        val resultList: MutableList<YLBioCell> = mutableListOf()
        // Running total of width_fraction for the current row. A row holds at most 1.0.
        var widthSum = 0.0f
        // getCategoryAppearance is called on the entry and on each nested entry before any
        // categoryAppearance field is read below.
        entryList.forEach { entry ->
            entry.getCategoryAppearance(context)
            entry.entry?.forEach {
                it.getCategoryAppearance(context)
            }

            // An entry with no appearance counts as zero width, so it never forces a row break
            // itself.
            val widthFraction = entry.categoryAppearance?.width_fraction ?: 0.0f
            // A row closes before an entry that would overflow it. Example: fractions 0.5, 0.5,
            // 0.6. After the first two, widthSum is 1.0. Since 1.0 + 0.6 > 1.0, calculateGap runs
            // for the first two and the 0.6 entry starts a new row.
            if (widthSum + widthFraction > 1.0f) {
                YLBioUtil.calculateGap(context, cellList, widthSum)
                cellList = mutableListOf()
                widthSum = 0.0f
            }
            // The width is counted before conversion, so an entry that converts to null (such as a
            // carousel with no valid children) still takes up space in widthSum.
            widthSum += widthFraction

            YLBioUtil.convertEntry(
                context,
                entry,
                callback,
                searchBarHistoryRepository,
                convertEntryToDividedData
            )?.also {
                // The same cell object goes into both lists, so the widthFraction changes
                // calculateGap makes to cellList also show up in the returned resultList.
                cellList.add(it)
                resultList.add(it)
            }
        }

        // Closes the last row, which no later entry has closed; an empty row is left alone by
        // calculateGap.
        YLBioUtil.calculateGap(context, cellList, widthSum)
        return resultList
    }

    /**
     * サーバーからのエントリーをセルデータに変換する
     *
     * [context]コンテキスト
     * [entry]サーバーからのエントリーデータ
     * [callback]イベント処理クラス
     * [searchBarHistoryRepository]YLRepository
     * [convertEntryToDividedData]分割セルの変換関数
     * 戻り値セルデータ
     */
    private fun convertEntry(
        context: Context,
        entry: YLBioJSON.Entry,
        callback: YLBioCallback?,
        searchBarHistoryRepository: YLSearchBarHistoryRepository,
        convertEntryToDividedData: (Context, YLBioJSON.Entry) -> YLBioCell
    ): YLBioCell? {
        YLLog.debug(
            TAG,
            "[convertEntry] context=$context" +
                ", entry=$entry" +
                ", searchBarHistoryRepository=$searchBarHistoryRepository" +
                ", convertEntryToDividedData=$convertEntryToDividedData"
        )

        // This is the split inside a cell, not its width in the row. It alone decides divided
        // versus normal. A missing value means 1.0, which gives a normal cell.
        val widthFraction: Float =
            entry.categoryAppearance?.primary_column_width_fraction ?: 1.0f
        // Branch order matters. A search bar wins regardless of cell_type, then a
        // horizontal-scroll carousel. After that, 0.4 gives a divided cell, while 1.0, 0 or a
        // negative value gives a normal cell.
        val cell: YLBioCell? = when {
            entry.isSearchBar -> {
                YLBioUtil.convertEntryToSearchBarData(context, entry, searchBarHistoryRepository)
            }
            entry.cell_type == "horizontal-scroll" -> {
                // A carousel is built only if at least one child reports isValid; otherwise the
                // result is null and makeList drops the entry.
                if (entry.entry.any { it.isValid }) {
                    YLBioUtil.convertEntryToCarouselData(
                        context,
                        entry,
                        searchBarHistoryRepository
                    )
                } else {
                    null
                }
            }
            0.0f < widthFraction && widthFraction < 1.0f -> {
                convertEntryToDividedData(context, entry)
            }
            widthFraction >= 1.0f -> {
                YLBioUtil.createNormalCell(context, entry)
            }
            else -> {
                YLBioUtil.createNormalCell(context, entry)
            }
        }

        // Every branch's result passes through settingCallback, so a null cell stays null.
        return settingCallback(cell, callback)
    }

    /**
     * セルデータのコールバックを設定する
     *
     * [cell]セルデータ
     * [callback]イベント処理クラス
     * 戻り値セルデータ
     */
    private fun settingCallback(cell: YLBioCell?, callback: YLBioCallback?): YLBioCell? =
        cell?.apply {
            // Runs only for a non-null cell. apply returns the same cell object whether or not a
            // callback is attached.
            YLLog.debug(
                TAG, "[settingCallback] " +
                    "cell=$cell" +
                    ", callback=$callback"
            )

            // With a null callback the cell is returned unchanged. Otherwise the callback is
            // assigned only when the object implements the interface that matches the cell's
            // class, so one object may serve several cell kinds. A mismatch leaves the cell's
            // callback as it was.
            callback?.let {
                // The first matching class branch wins, and any other cell kind falls through to
                // the empty else branch.
                when (cell) {
                    is YLBioNormalCell -> {
                        if (it is YLBioNormalCell.YLBioNormalViewModelCallback) {
                            cell.callback = it
                        }
                    }
                    is YLBioDividedCell -> {
                        if (it is YLBioDividedCell.YLBioDividedViewModelCallback) {
                            cell.callback = it
                        }
                    }
                    is YLBioPrDividedCell -> {
                        if (it is YLBioPrDividedCell.YLBioDividedViewModelCallback) {
                            cell.callback = it
                        }
                    }
                    is YLBioSearchBarCell -> {
                        if (it is YLBioSearchBarCell.YLBioSearchBarViewModelCallback) {
                            cell.callback = it
                        }
                    }
                    is YLBioCarouselCell -> {
                        if (it is YLBioCarouselCell.YLBioCarouselViewModelCallback) {
                            cell.callback = it
                        }
                    }
                    else -> {
                    }
                }

            }
        }

    /**
     * 隙間を計算する
     *
     * [context]コンテキスト
     * [columnEntryList]セルデータのリスト
     * [widthSum]列に並べたエントリーの幅の合計
     */
    private fun calculateGap(context: Context, columnEntryList: MutableList<YLBioCell>, widthSum: Float) {
        // Called once per closed row with that row's cells and the widthSum accumulated in
        // makeList.
        YLLog.debug(TAG, "[calculateGap] columnEntryList=$columnEntryList")

        // Sums the cells' own widthFraction values, not the widthSum argument.
        val sumWidthFraction = columnEntryList.fold(0.0f) { sum, cell -> cell.widthFraction + sum }
        // Unused share of the row, scaled by the application display width from YLWindowUtil.
        val blank =
            (1.0f - sumWidthFraction) * YLWindowUtil.getApplicationDisplayWidth(context)
        val maxLength = columnEntryList.size

        // Rows whose leftover is smaller than their cell count are stretched by dividing each
        // fraction by widthSum. Example: three cells of 0.333 on a 1080-wide display leave 0.001 ×
        // 1080 = 1.08, which is less than 3, so each becomes 0.333 / 0.999 ≈ 0.3333 and together
        // they fill the row. Two cells of 0.4 leave 216, so they stay unchanged.
        if (columnEntryList.isNotEmpty() && blank < maxLength) {
            columnEntryList.forEach {
                it.widthFraction = it.widthFraction / widthSum
            }
        }
    }

    /**
     * サーバーからのエントリーを通常セルデータに変換する
     *
     * [context]コンテキスト
     * [entry]サーバーからのエントリーデータ
     * 戻り値通常セルデータ
     */
    private fun createNormalCell(
        context: Context,
        entry: YLBioJSON.Entry
    ): YLBioNormalCell {
        YLLog.debug(TAG, "[convertEntryToNormalData] context=$context, entry=$entry")

        // Both resources and displayMetrics are needed for unit conversion. If either is missing,
        // the fixed default cell in the else branch is returned.
        val resources = context.resources
        val displayMetrics = resources?.displayMetrics
        return if (resources != null && displayMetrics != null) {
            // Defaults to full width here, unlike makeList, which counts a missing value as zero.
            val widthFraction = entry.categoryAppearance?.width_fraction ?: 1.0f
            val cellAppearance = createCellAppearance(entry)
            val border = createBorder(entry)
            val videoUrl = entry.video?._src ?: ""
            val videoFormat = entry.video?._type ?: ""
            val title = YLBioUtil.createTitleText(displayMetrics, entry)
            val body = YLBioUtil.createSummaryText(displayMetrics, entry)
            // Any value other than 0 enables background mode. A null categoryAppearance also
            // counts, because null != 0.
            val imageBackgroundMode = entry.categoryAppearance?.background_repeat != 0
            // The text area is shown when either the title or the summary has text.
            val bodyVisibility = title.string.isNotEmpty() || body.string.isNotEmpty()
            val backgroundImageUrl: String
            val imageUrl: String
            // The content image becomes a background behind the text when there is text, or when a
            // narrower-than-full cell is in background mode. Otherwise it is shown as a standalone
            // image. Example: empty title and summary at width 1.0 put the URL in imageUrl.
            if (bodyVisibility || (widthFraction < 1.0f && imageBackgroundMode)) {
                backgroundImageUrl = entry.contentImageUrl ?: ""
                imageUrl = ""
            } else {
                imageUrl = entry.contentImageUrl ?: ""
                backgroundImageUrl = ""
            }
            // Scales the corner radius value by 0.005, so 40 gives 0.2. The !! requires
            // categoryAppearance to be non-null at this point.
            val cornerRadius = entry.categoryAppearance!!.image_corner_radius / 100f * 0.5f
            val accessory = createAccessory(displayMetrics, entry)
            // A missing link becomes an empty YLLink, so the cell never holds a null link.
            val link = entry.urlYLLink ?: YLLink()
            // VISIBLE if the title, body or accessory text is visible, or if the accessory has an
            // image URL. Otherwise GONE.
            val imageVisibility = if (listOf(
                    title.visibility,
                    body.visibility,
                    accessory.text.visibility
                ).any { it == View.VISIBLE } || accessory.imageUrl.isNotEmpty()
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            YLBioNormalCell(
                widthFraction,
                cellAppearance,
                border,
                backgroundImageUrl,
                imageBackgroundMode,
                bodyVisibility,
                imageUrl,
                cornerRadius,
                videoUrl,
                videoFormat,
                title,
                body,
                accessory,
                link,
                imageVisibility
            )
        } else {
            // Fallback when resources are missing: full width, empty transparent texts of 15 and
            // 13, no link target and GONE image visibility.
            YLBioNormalCell(
                1.0f,
                YLBioCell.CellAppearance(),
                YLBioCell.Border(),
                "",
                false,
                false,
                "",
                0f,
                "",
                "",
                YLBioCell.Text(
                    "",
                    15f,
                    Color.TRANSPARENT,
                    Gravity.START
                ),
                YLBioCell.Text(
                    "",
                    13f,
                    Color.TRANSPARENT,
                    Gravity.START
                ),
                YLBioCell.Accessory(),
                YLLink(),
                View.GONE
            )
        }
    }

    /**
     * サーバーからのエントリーから枠線データを生成する
     *
     * [entry]サーバーからのエントリーデータ
     * 戻り値枠線データ
     */
    private fun createBorder(entry: YLBioJSON.Entry): YLBioCell.Border {
        val borderWidth = entry.categoryAppearance?.border_width
        // Needs at least four values, read as left, top, right, bottom in Rect constructor order.
        // Extra values are ignored, and fewer give an empty Rect.
        val border = if (borderWidth != null && borderWidth.size >= 4) {
            Rect(
                borderWidth[0],
                borderWidth[1],
                borderWidth[2],
                borderWidth[3]
            )
        } else {
            Rect()
        }
        // Border color falls back to transparent, so a missing appearance draws no visible border.
        return YLBioCell.Border(
            border,
            entry.categoryAppearance?.border_color ?: Color.TRANSPARENT
        )
    }

    /**
     * サーバーからのエントリーをセルデータに変換する
     * サーバーからのエントリをセルデータへ変換します
     *
     * [displayMetrics]ディスプレイメトリクス
     * [entry]サーバーからのエントリーデータ
     * 戻り値セル内のアクセサリデータ
     */
    private fun createAccessory(
        displayMetrics: DisplayMetrics,
        entry: YLBioJSON.Entry
    ): YLBioCell.Accessory {
        // A missing link becomes an empty YLLink. Its _title becomes the accessory text (held in
        // imageUrl) and its _href becomes the accessory image URL.
        val imageYLLink = entry.findImageLink() ?: YLLink()
        val imageUrl = imageYLLink._title ?: ""
        val imageYLUrl = imageYLLink._href ?: ""

        // With no accessory text, the image size is WRAP_CONTENT. Otherwise it is (font size + 10)
        // dp in pixels. Example: font 13 at density 2 gives 46.
        val accessoryImageSize = when {
            imageUrl.isEmpty() -> {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else -> {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f + (entry.categoryAppearance?.accessorytext_font_size ?: 13f),
                    displayMetrics
                ).toInt()
            }
        }

        // The third argument is half the screen density, so density 3 gives 1.5.
        return YLBioCell.Accessory(
            imageYLUrl,
            accessoryImageSize,
            displayMetrics.density / 2f,
            entry.categoryAppearance?.accessorytext_color ?: Color.BLACK,
            YLBioCell.Text(
                imageUrl,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    entry.categoryAppearance?.accessorytext_font_size ?: 13f,
                    displayMetrics
                ),
                entry.categoryAppearance?.accessorytext_color ?: Color.BLACK,
                entry.categoryAppearance?.accessorytext_align
                    ?: Gravity.START or Gravity.CENTER_VERTICAL
            )
        )
    }

    /**
     * Padding and margin each need at least four values (left, top, right, bottom), otherwise an
     * empty Rect. The corner radius is scaled by 0.005 like the image radius. The !! calls require
     * categoryAppearance to be non-null.
     */
    private fun createCellAppearance(entry: YLBioJSON.Entry): YLBioCell.CellAppearance =
        YLBioCell.CellAppearance(
            entry.categoryAppearance?.background_color ?: Color.TRANSPARENT,
            entry.categoryAppearance?.padding?.let {
                if (it.size >= 4) Rect(
                    it[0],
                    it[1],
                    it[2],
                    it[3]
                ) else Rect()
            } ?: Rect(),
            entry.categoryAppearance?.margin?.let {
                if (it.size >= 4) Rect(
                    it[0],
                    it[1],
                    it[2],
                    it[3]
                ) else Rect()
            } ?: Rect(),
            (entry.categoryAppearance!!.cell_corner_radius) / 100f * 0.5f,
            entry.categoryAppearance!!.cell_elevation
        )

    /**
     * サーバーからのエントリーをセルデータに変換する
     * サーバーからのエントリをセルデータへ変換します
     *
     * [displayMetrics]ディスプレイメトリクス
     * [entry]サーバーからのエントリーデータ
     * 戻り値セル内のテキストデータ
     */
    private fun createSummaryText(
        displayMetrics: DisplayMetrics,
        entry: YLBioJSON.Entry
    ): YLBioCell.Text {
        // A missing summary becomes an empty string, which keeps bodyVisibility false in
        // createNormalCell.
        var srcSummary = entry.summary ?: ""

        // Defaults to start-aligned and vertically centered.
        var gravity = entry.categoryAppearance?.detailtext_gravity ?: Gravity.START or Gravity.CENTER_VERTICAL
        // Size is detailtext_font_size in sp, default 13, converted to pixels. Color defaults to
        // black.
        return YLBioCell.Text(
            srcSummary,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                entry.categoryAppearance?.detailtext_font_size ?: 13f,
                displayMetrics
            ),
            entry.categoryAppearance?.detailtext_color
                ?: Color.BLACK,
            gravity
        )
    }

    /**
     * サーバーからのエントリーをセルデータに変換する
     * サーバーからのエントリをセルデータへ変換します
     *
     * [displayMetrics]ディスプレイメトリクス
     * [entry]サーバーからのエントリーデータ
     * 戻り値セル内のテキストデータ
     */
    private fun createTitleText(
        displayMetrics: DisplayMetrics,
        entry: YLBioJSON.Entry
    ): YLBioCell.Text {
        // A missing title becomes an empty string.
        var srcTitle: String? = entry.title ?: ""
        // The !! cannot fail here, because the branch runs only after the same property was
        // checked non-null. Without text_gravity, the text is start-aligned and vertically
        // centered.
        val textAlign = when {
            entry.categoryAppearance?.text_gravity != null -> {
                entry.categoryAppearance!!.text_gravity
            }
            else -> {
                Gravity.START or Gravity.CENTER_VERTICAL
            }
        }

        // Size is text_font_size in sp, default 15, converted to pixels. Color defaults to black.
        return YLBioCell.Text(
            srcTitle ?: "",
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                entry.categoryAppearance?.text_font_size ?: 15f,
                displayMetrics
            ),
            entry.categoryAppearance?.text_color ?: Color.BLACK,
            textAlign
        )
    }

    /**
     * サーバーからのエントリーを分割エントリセルデータに変換する
     * サーバーからのエントリを分割エントリセルデータへ変換します
     *
     * [context]コンテキスト
     * [entry]サーバーからのエントリーデータ
     * 戻り値変換後の分割エントリセルデータ
     */
    private fun convertEntryToDividedData(
        context: Context,
        entry: YLBioJSON.Entry
    ): YLBioDividedCell {
        YLLog.debug(TAG, "[convertEntryToDividedData] context=$context, entry=$entry")

        val resources = context.resources
        val displayMetrics = resources?.displayMetrics
        return if (resources != null && displayMetrics != null) {
            // Two separate fractions are used: width_fraction is the cell's share of its row, and
            // primary_column_width_fraction (passed below) is the split inside the cell.
            val widthFraction = entry.categoryAppearance?.width_fraction ?: 1.0f

            // Unlike createNormalCell, the content image is always passed as a single URL, with no
            // choice between background and standalone image.
            YLBioDividedCell(
                widthFraction,
                createCellAppearance(entry),
                createBorder(entry),
                entry.categoryAppearance?.primary_column_width_fraction ?: 1f,
                entry.contentImageUrl ?: "",
                (entry.categoryAppearance!!.image_corner_radius) / 100f * 0.5f,
                entry.video?._src ?: "",
                entry.video?._type ?: "",
                createTitleText(displayMetrics, entry),
                createSummaryText(displayMetrics, entry),
                createAccessory(displayMetrics, entry),
                entry.urlYLLink ?: YLLink()
            )
        } else {
            // Fallback mirrors the normal cell's default: full width, a primary column of 1, and
            // empty transparent texts.
            YLBioDividedCell(
                1.0f,
                YLBioCell.CellAppearance(),
                YLBioCell.Border(),
                1f,
                "",
                0f,
                "",
                "",
                YLBioCell.Text(
                    "",
                    15f,
                    Color.TRANSPARENT,
                    Gravity.START
                ),
                YLBioCell.Text(
                    "",
                    13f,
                    Color.TRANSPARENT,
                    Gravity.START
                ),
                YLBioCell.Accessory(),
                YLLink()
            )
        }
    }

    /**
     * Builds a divided cell like convertEntryToDividedData, plus a date text, its alignment and
     * its visibility taken from the published field.
     */
    private fun convertEntryToPrDividedData(
        context: Context,
        entry: YLBioJSON.Entry
    ): YLBioPrDividedCell {
        YLLog.debug(TAG, "[convertEntryToDividedData] context=$context, entry=$entry")

        val resources = context.resources
        val displayMetrics = resources?.displayMetrics
        return if (resources != null && displayMetrics != null) {
            val widthFraction = entry.categoryAppearance?.width_fraction ?: 1.0f
            // A null or empty published value gives no text, default alignment and GONE.
            val formatted = if (entry.published.isNullOrEmpty()) {
                Triple("", Gravity.START or Gravity.CENTER_VERTICAL, View.GONE)
            } else {
                val date: Date? = try {
                    // The pattern expects a numeric zone offset such as +0900. A string that fails
                    // to parse gives a null date and so, below, a hidden date.
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(entry.published)
                } catch (e: ParseException) {
                    null
                }
                val formattedDate: String = date?.let {
                    // The parsed date is reformatted for display as year/month/day hour:minute.
                    val dateformat: CharSequence? = DateFormat.format("yyyy/MM/dd kk:mm", it)
                    dateformat.toString()
                } ?: ""
                val dateAlign = entry.categoryAppearance?.accessorytext_gravity
                    ?: Gravity.START or Gravity.CENTER_VERTICAL
                // The date is shown only when formatting produced text, so a parse failure hides
                // it.
                val visibility = if (formattedDate.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Bundles text, alignment and visibility so that both branches yield the same
                // three values for the constructor.
                Triple(formattedDate, dateAlign, visibility)
            }

            YLBioPrDividedCell(
                widthFraction,
                createCellAppearance(entry),
                createBorder(entry),
                entry.categoryAppearance?.primary_column_width_fraction ?: 1f,
                entry.contentImageUrl ?: "",
                (entry.categoryAppearance!!.image_corner_radius) / 100f * 0.5f,
                entry.video?._src ?: "",
                entry.video?._type ?: "",
                createTitleText(displayMetrics, entry),
                createSummaryText(displayMetrics, entry),
                createAccessory(displayMetrics, entry),
                entry.urlYLLink ?: YLLink(),
                formatted.first,
                formatted.second,
                formatted.third
            )
        } else {
            // The fallback passes no date arguments, so those fields take the constructor's
            // defaults.
            YLBioPrDividedCell(
                1.0f,
                YLBioCell.CellAppearance(),
                YLBioCell.Border(),
                1f,
                "",
                0f,
                "",
                "",
                YLBioCell.Text(
                    "",
                    15f,
                    Color.TRANSPARENT,
                    Gravity.START
                ),
                YLBioCell.Text(
                    "",
                    13f,
                    Color.TRANSPARENT,
                    Gravity.START
                ),
                YLBioCell.Accessory(),
                YLLink()
            )
        }
    }

    /**
     * サーバーからのエントリーをサーチバーセルデータに変換する
     *
     * [context]コンテキスト
     * [entry]サーバーからのエントリーデータ
     * [searchBarHistoryRepository]YLRepository
     * 戻り値サーチバーセルデータ
     */
    private fun convertEntryToSearchBarData(
        context: Context,
        entry: YLBioJSON.Entry,
        searchBarHistoryRepository: YLSearchBarHistoryRepository
    ): YLBioSearchBarCell {
        YLLog.debug(TAG, "[convertEntryToSearchBarData] context=$context, entry=$entry")

        val resources = context.resources
        val displayMetrics = resources?.displayMetrics
        return if (resources != null && displayMetrics != null) {
            val widthFraction = entry.categoryAppearance?.width_fraction ?: 1.0f

            // Top and bottom margins are zeroed on the newly created appearance, so only the
            // horizontal margins from the server apply to a search bar.
            val cellAppearance = createCellAppearance(entry).apply {
                margin.top = 0
                margin.bottom = 0
            }
            val border = createBorder(entry)

            val backgroundImageUrl = entry.contentImageUrl ?: ""
            // Input text size is text_font_size in sp, default 15, converted to pixels.
            val sbFontSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    entry.categoryAppearance?.text_font_size ?: 15f,
                    displayMetrics
                )
            val sbTextColor = entry.categoryAppearance?.text_color ?: Color.BLACK
            val sbPlaceholder = entry.placeholder ?: ""
            // The placeholder reuses detailtext_color, defaulting to black.
            val sbPlaceholderColor = entry.categoryAppearance?.detailtext_color ?: Color.BLACK

            val link = entry.urlYLLink ?: YLLink()
            val detailPageUrl = link._href
            // The url query parameter of the link's href is the key for search history. With no
            // href or no such parameter, the history is empty.
            val detailPageUriText: String? =
                detailPageUrl?.let { Uri.parse(it).getQueryParameter("url") }
            val searchHistory: List<String> = if (detailPageUriText != null) {
                // blockingGet blocks the calling thread until the repository's result is
                // available. Only each record's keyword is kept.
                searchBarHistoryRepository.find(detailPageUriText).blockingGet().map { it.keyword }
            } else {
                emptyList()
            }

            YLBioSearchBarCell(
                widthFraction,
                cellAppearance,
                border,
                backgroundImageUrl,
                sbFontSize,
                sbTextColor,
                sbPlaceholder,
                sbPlaceholderColor,
                link,
                searchHistory
            )
        } else {
            // Fallback with transparent text and placeholder colors and no history.
            YLBioSearchBarCell(
                1.0f,
                YLBioCell.CellAppearance(),
                YLBioCell.Border(),
                "",
                15f,
                Color.TRANSPARENT,
                "",
                Color.TRANSPARENT,
                YLLink(),
                emptyList()
            )
        }
    }

    /**
     * サーバーからのエントリーをカルーセルセルデータに変換する
     *
     * [context]コンテキスト
     * [entry]サーバーからのエントリーデータ
     * [searchBarHistoryRepository]YLRepository
     * 戻り値カルーセルセルデータ
     */
    private fun convertEntryToCarouselData(
        context: Context,
        entry: YLBioJSON.Entry,
        searchBarHistoryRepository: YLSearchBarHistoryRepository
    ): YLBioCarouselCell {
        YLLog.debug(
            TAG, "[convertEntryToCarouselData] " +
                "context=$context" +
                ", entry=$entry" +
                ", searchBarHistoryRepository=$searchBarHistoryRepository"
        )

        val widthFraction = entry.categoryAppearance?.width_fraction ?: 1.0f

        // The background comes from entry.appearance, not categoryAppearance, and is tiled only
        // when repeat equals 1.
        val backgroundImageUrl = entry.appearance?.background?.image?._src ?: ""
        val backgroundImageLoop = entry.appearance?.background?.repeat == 1

        // Children go through makeCommonList without a callback, so settingCallback attaches none
        // to them. A null child list yields an empty carousel.
        val cellList = entry.entry?.let {
            makeCommonList(context, it, searchBarHistoryRepository)
        } ?: emptyList()

        // Flags are integer-coded: only 1 means true, and any other value or null means false.
        val loop = entry.appearance?.loop == 1
        val paging = entry.appearance?.paging == 1
        // 1 aligns to the top and 2 to the bottom. Any other value, including null, centers
        // vertically.
        val verticalAlign = when (entry.appearance?.vertical_align) {
            1 -> {
                Gravity.TOP
            }
            2 -> {
                Gravity.BOTTOM
            }
            else -> {
                Gravity.CENTER_VERTICAL
            }
        }
        val autoScroll = entry.appearance?.auto_scroll == 1
        // A missing interval becomes 0.
        val autoScrollTimeInterval = entry.appearance?.auto_scroll_time_interval ?: 0

        // Built without a border, unlike the other cell kinds.
        return YLBioCarouselCell(
            widthFraction,
            verticalAlign,
            createCellAppearance(entry),
            backgroundImageUrl,
            backgroundImageLoop,
            cellList,
            loop,
            paging,
            autoScroll,
            autoScrollTimeInterval
        )
    }

    /**
     * サーバーからのエントリーのタイプからセルデータの表示Viewタイプを取得する
     * サーバーからのエントリのタイプからセルデータの表示Viewタイプ取得します
     *
     * [cell]サーバーからのエントリーデータ
     * 戻り値セルデータの表示Viewタイプ
     */
    fun getItemViewType(cell: YLBioCell): Int = when {
        // Returns the layout id as the view type, the same ids used for the shared pool's limits.
        // Checks run in order and the first match wins. An unknown cell kind gets 0.
        cell is YLBioNormalCell -> {
            R.layout.cell_bio_normal
        }
        cell is YLBioDividedCell -> {
            R.layout.cell_bio_divided
        }
        cell is YLBioSearchBarCell -> {
            R.layout.cell_bio_search_bar
        }
        cell is YLBioCarouselCell -> {
            R.layout.cell_bio_carousel
        }
        cell is YLBioPrDividedCell -> {
            R.layout.cell_bio_pr_divided
        }
        else -> {
            0
        }
    }

}
