/*
 * A search bar cell model that holds the bar's look, its entry link and its history strings, and
 * turns user actions into calls on the assigned callback. When the keyboard's Done action fires,
 * the callback is asked to hide the keyboard. A copy of the entry link is then built with the
 * search text URL-encoded twice and appended to its href, and that copy goes to the callback. A
 * tap on a history item stores that item as the search text and notifies the callback. searchText
 * is the state the two listeners share, and nothing reaches the caller until callback is set.
 */
package li.yapp.sdk.model.data

import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import li.yapp.sdk.model.gson.YLLink

data class YLBioSearchBarCell(
    override var widthFraction: Float,
    override val cellAppearance: YLBioCell.CellAppearance,
    override val border: YLBioCell.Border,
    override val imageUrl: String,
    val inputTextSize: Float,
    val inputTextColor: Int,
    val hint: String,
    val hintTextColor: Int,
    override val link: YLLink,
    val histories: List<String>
) : YLBioCell {

    /**
     * These properties are declared in the class body, so they are left out of the data class's
     * equals, hashCode, copy and toString.
     */
    override var title: YLBioCell.Text? = null
    override var body: YLBioCell.Text? = null
    override var accessory: YLBioCell.Accessory? = null
    override var imageCornerRadius: Float = 0f
    override val videoUrl: String = ""
    override val videoType: String = ""

    var callback: YLBioSearchBarViewModelCallback? = null

    /**
     * Written by the history listener and read when the search link is built. It is not cleared
     * after a search.
     */
    var searchText: String = ""

    interface YLBioSearchBarViewModelCallback : YLBioCallback {
        /**
         * ソフトウェアキーボードを閉じる.
         */
        fun hideSoftwareKeyboard(searchView: View)

        /**
         * 履歴項目がタップされた際に呼ばれるコールバック.
         */
        fun historyItemClick()

        /**
         * 検索実行の際に呼ばれるコールバック.
         *
         * @param link 遷移に必要なリンク情報
         * @param defaultHref 検索文字列を付与する前のリンク文字列
         * @param searchText 実際の検索文字列
         */
        fun redirectFromSearchEntry(
            link: YLLink,
            defaultHref: String,
            searchText: String
        )
    }

    /**
     * キーボードの完了ボタンに対するリスナー.
     */
    val onEditorActionListener = TextView.OnEditorActionListener { view, id, _ ->
        when (id) {
            // Only the Done action is consumed; any other action returns false, so the default
            // editor handling still runs.
            EditorInfo.IME_ACTION_DONE -> {
                callback?.hideSoftwareKeyboard(view)
                redirectFromSearchEntry()
                return@OnEditorActionListener true
            }
        }
        return@OnEditorActionListener false
    }

    /**
     * 検索履歴リストのアイテムに対するリスナー.
     */
    val onItemClickListener = AdapterView.OnItemClickListener { adapterView: AdapterView<*>, _: View, position: Int, _: Long ->
        val item = adapterView.getItemAtPosition(position)
        if (item is String) {
            // Items that are not Strings are ignored, and the callback is not called for them.
            searchText = item
            callback?.historyItemClick()
        }
    }

    /**
     * エントリーリンクの値を複製し、二重にURLエンコードした検索文字列をhrefに付与する.
     */
    private fun generateSearchResultLink(entryLink: YLLink): YLLink {
        return YLLink().also {
            it._href = entryLink._href
            it._type = entryLink._type
            it._title = entryLink._title
            it._rel = entryLink._rel
            // A link with an empty type is given application/json in the copy only; the original
            // link is not changed.
            if (it._type.isEmpty()) {
                it._type = "application/json"
            }
            try {
                val key = URLEncoder.encode(searchText, "utf-8")
                // Example: "a b" encodes to "a+b", then to "a%2Bb".
                val doubleEncodedKey = URLEncoder.encode(key, "utf-8")
                // The encoded text is appended as-is with no separator added, so the entry href
                // must already end where the value belongs.
                it._href += doubleEncodedKey
            } catch (e: UnsupportedEncodingException) {
                // On failure the copy is still returned, with the href left unchanged.
                Log.e(TAG, e.message, e)
            }
        }
    }

    private fun redirectFromSearchEntry() {
        // With an empty href, no link is built and the callback is never called.
        if (this.link._href.isNotEmpty()) {
            val searchLink = generateSearchResultLink(this.link)
            // The unmodified href is passed as defaultHref, together with the raw search text.
            callback?.redirectFromSearchEntry(searchLink, this.link._href, searchText)
        }
    }

    companion object {
        /**
         * Exposes TAG to Java as a plain static field.
         */
        @JvmField
        val TAG : String = YLBioSearchBarCell::class.java.simpleName
    }

}
