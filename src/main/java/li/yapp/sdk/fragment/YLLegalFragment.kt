package li.yapp.sdk.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import io.reactivex.functions.Consumer

import li.yapp.sdk.R
import li.yapp.sdk.adapter.YLGsonFeedAdapter
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.fragmented.YLLegalJSON
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.activity.YLWebActivity

class YLLegalFragment : YLBaseFragment() {

    private lateinit var listView: ListView
    private var adapter: MyAdapter? = null
    private var appCopyright: TextView? = null
    private var badge: ImageButton? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        reloadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_legal, container, false)
        val act = activity as Activity

        adapter = MyAdapter(act)

        listView = view.findViewById(R.id.list)
        listView.adapter = adapter
        // The last position is always the extra license row from MyAdapter.getCount. With 3 feed
        // entries the count is 4, so position 3 opens the license page and positions 0 to 2
        // redirect.
        listView.setOnItemClickListener { _, _, pos, _ ->

            if (pos == adapter!!.count - 1) {
                val c = view.context
                val it = Intent(c, YLWebActivity::class.java)
                it.putExtra("type", YLWebActivity.TYPE_LICENSE)
                startActivity(it)
            } else {
                val entry = adapter?.getItem(pos) as YLLegalJSON.Entry?
                YLRedirectConfig.from(this@YLLegalFragment)
                        .entry(entry)
                        .redirect()
            }
        }

        appCopyright = view.findViewById(R.id.app_copyright)

        val button = view.findViewById<ImageButton>(R.id.yappli_badge)
        // The badge opens the external site through an ACTION_VIEW intent, so whichever app
        // handles the link shows it.
        button.setOnClickListener {
            val it = Intent(Intent.ACTION_VIEW, Uri.parse("https://sdk-vendor.example/"))
            startActivity(it)
        }
        badge = button

        // This uses activity!!, so it throws if the fragment is not attached when the view is
        // created.
        YLCustomView.customListViewCellDetailText(activity!!, appCopyright)
        return view
    }

    override fun reloadData() {

        // tabbarLink must be set before this runs, because the !! throws otherwise. The success
        // and error consumers receive untyped values and cast them to the feed JSON or a
        // Throwable.
        setRequestObservable(RequestObservable(
            tabbarLink!!._href,
            YLLegalJSON::class.java,
            Consumer<Any> { o ->

                val json = o as YLLegalJSON

                // The views are checked for null because they exist only after onCreateView.
                if (adapter != null) {
                    adapter!!.setListItems(json.feed.entry)
                    adapter!!.notifyDataSetChanged()
                }

                if (appCopyright != null) {
                    appCopyright!!.text = json.feed.rights
                }

                val logo = json.feed.logo
                // The badge is made visible only when the feed has a non-empty logo. Otherwise it
                // keeps the visibility set by the layout.
                if (logo != null && logo.isNotEmpty()) {
                    if (badge != null) {
                        YLGlideSupport.with(this)
                            .fitCenter(logo, badge!!)

                        badge!!.visibility = View.VISIBLE
                    }
                }

                // --- analytics
                val te = tabbarEntry
                // Analytics is sent only when a tab entry exists and the fragment still has an
                // activity.
                if (te != null) {
                    val title = te.title

                    val id = json.feed.id

                    activity?.let {
                        YLAnalytics.sendScreenTrackingForLegalMaster(it, title, id)
                    }
                }
            },
            Consumer<Any> { o ->
                val e = o as Throwable
                // A failed request is logged and a snackbar offers a reload. The list keeps
                // whatever items it had before.
                Log.e(TAG, "[reloadData] e.getMessage()=${e.message}", e)
                showReloadDataErrorSnackbar()
            }))
    }

    inner class MyAdapter(activity: Activity) : YLGsonFeedAdapter<YLLegalJSON.Entry>(activity) {

        /**
         * The count is one more than the feed entries so the license row fits after them, and an
         * empty feed still shows that row.
         */
        override fun getCount(): Int {
            return super.getCount() + 1
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var v = convertView
            if (v == null) {
                v = inflater.inflate(R.layout.cell_legal, parent, false)
            }

            // The title is set on every call, so a recycled convertView never keeps text from its
            // previous position.
            val title = v!!.findViewById<View>(R.id.title) as TextView
            if (position == listItems.size) { // ライセンスのセルの場合
                title.setText(R.string.license)
            } else {
                val item = getItem(position) as YLLegalJSON.Entry?
                title.text = item!!.title
            }
            return v
        }
    }

    companion object {
        var TAG = "YLLegalFragment"
    }
}
