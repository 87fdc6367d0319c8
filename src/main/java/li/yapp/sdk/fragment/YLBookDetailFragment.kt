package li.yapp.sdk.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBookSkuJSON
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.activity.YLBookReaderActivity

/**
 * The detail of one book, from its document (argument "link": `.../api/book/<sku>`, a [YLBookSkuJSON]): its title
 * and cover (the first page), and a button that opens the book in [YLBookReaderActivity].
 */
class YLBookDetailFragment : YLBaseFragment() {

    private var titleView: TextView? = null
    private var coverView: ImageView? = null
    private var readButton: Button? = null
    private var book: YLBookSkuJSON? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_book_detail, container, false)
        titleView = view.findViewById(R.id.title)
        coverView = view.findViewById(R.id.image_view)
        readButton = view.findViewById<Button>(R.id.read_button).also {
            it.isEnabled = book != null
            it.setOnClickListener { openReader() }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        YLCustomView.customFragmentView(this, view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        reloadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        titleView = null
        coverView = null
        readButton = null
    }

    override fun reloadData() {
        val url = tabbarLink?._href ?: return
        setRequestObservable(RequestObservable(
            url,
            YLBookSkuJSON::class.java,
            Consumer { json -> showBook(json) },
            Consumer { e ->
                Log.e(TAG, "[reloadData] e.message=${e.message}", e)
                showReloadDataErrorSnackbar()
            }))
    }

    private fun showBook(json: YLBookSkuJSON) {
        book = json
        titleView?.text = json.feed.title
        // a PDF book has no page image to show as its cover
        val cover = json.feed.entry.firstOrNull()?.content?._src.orEmpty()
        coverView?.let {
            if (cover.isNotEmpty() && !cover.endsWith(".pdf")) {
                YLGlideSupport.with(this).fitCenter(cover, it)
            }
        }
        readButton?.isEnabled = true
    }

    /**
     * Opens the reader with the book as its entry: the SKU (the last segment of the document's path) as the first
     * link, and the document's "via" link (the store's page of the book) when it has one.
     */
    private fun openReader() {
        val json = book ?: return
        val sku = tabbarLink?._href?.let { Uri.parse(it).lastPathSegment } ?: return
        val entry = YLEntry().also {
            it.id = json.feed.id
            it.title = json.feed.title
            it.link = listOf(YLLink(_href = sku)) + json.feed.link.filter { link -> link._rel == "via" }
        }
        val activity = activity ?: return
        startActivity(Intent(activity, YLBookReaderActivity::class.java).putExtra("entry", YLGsonUtil.gson().toJson(entry)))
    }

    companion object {
        private val TAG = YLBookDetailFragment::class.java.simpleName
    }
}
