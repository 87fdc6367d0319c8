/*
 * Shows two debug panels. The first is a switch stored in the default shared preferences;
 * skipRealRequest reads it back. The second is a list built from the injected
 * RequestCacheObservable: each cached response is reduced to its URL, status code and body size,
 * then sorted by URL and bound to a RecyclerView. The activity adds both fragments only when first
 * created. The list fragment is injected in onAttach, before its view subscribes, and it disposes
 * that subscription when its view is destroyed.
 */
package li.yapp.sdk

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.rx.request.RequestCacheObservable
import javax.inject.Inject

/**
 * Debug screen (More menu, debug builds): the request cache settings, and the responses in the app's HTTP cache.
 */
class YLDebugLogsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_logs)
        // After recreation the fragment manager restores both fragments itself; replacing them
        // again would swap them for new instances.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.debug_request_cache_manager, RequestCacheManagerFragment())
                .replace(R.id.debug_request_cache, RequestCacheFragment())
                .commit()
        }
    }

    /**
     * The switch that makes the HTTP client skip real requests and answer from the bundled
     * request cache (assets) alone. Kept in the default shared preferences; off by default.
     */
    class RequestCacheManagerFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = inflater.context
            return SwitchCompat(context).apply {
                setText(R.string.debug_skip_real_request)
                // The switch starts from the stored value. Each toggle is saved with apply, which
                // updates the in-memory preferences at once, so skipRealRequest sees the change
                // immediately.
                isChecked = skipRealRequest(context)
                setOnCheckedChangeListener { _, isChecked ->
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(KEY_SKIP_REAL_REQUEST, isChecked)
                        .apply()
                }
            }
        }

        companion object {
            private const val KEY_SKIP_REAL_REQUEST = "DEBUG_SKIP_REAL_REQUEST"

            @JvmStatic
            fun skipRealRequest(context: Context): Boolean {
                return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(KEY_SKIP_REAL_REQUEST, false)
            }
        }
    }

    /**
     * The responses in the app's HTTP cache, as its request helper (injected by the app component) finds them: each
     * cached URL with the status and body size of its cached response.
     */
    class RequestCacheFragment : Fragment() {
        @Inject
        lateinit var requestCacheObservable: RequestCacheObservable

        /**
         * The adapter belongs to the fragment, not to its view, so it outlives a destroyed view.
         */
        private val adapter = Adapter()
        private var disposable: Disposable? = null

        override fun onAttach(context: Context) {
            super.onAttach(context)
            (context.applicationContext as YLApplication).applicationComponent.inject(this)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.fragment_debug_request_cache, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            view.findViewById<RecyclerView>(R.id.request_cache_list).adapter = adapter
            val empty = view.findViewById<View>(R.id.request_cache_empty)
            disposable = requestCacheObservable.cachedResponses()
                .map { response ->
                    response.use {
                        // Reads the whole body into memory to count its bytes; a response without
                        // a body counts as 0.
                        val size = it.body?.bytes()?.size ?: 0
                        CachedResponse(it.request.url.toString(), it.code, size)
                    }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responses ->
                    adapter.responses = responses.sortedBy { it.url }
                    adapter.notifyDataSetChanged()
                    // The empty view is shown when there are no responses and also after an error.
                    empty.visibility = if (responses.isEmpty()) View.VISIBLE else View.GONE
                }, { error ->
                    empty.visibility = View.VISIBLE
                })
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Disposing stops results from reaching views that no longer exist.
            disposable?.dispose()
        }

        /**
         * Keeps only plain values, so the response itself can be closed after mapping.
         */
        class CachedResponse(val url: String, val code: Int, val size: Int)

        class Adapter : RecyclerView.Adapter<ViewHolder>() {
            var responses: List<CachedResponse> = emptyList()

            override fun getItemCount(): Int = responses.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val response = responses[position]
                holder.url.text = response.url
                // The second text line formats the code and the size, for example 200 and 1024.
                holder.status.text = holder.itemView.context.getString(R.string.debug_request_cache_response, response.code, response.size)
            }
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val url: TextView = view.findViewById(android.R.id.text1)
            val status: TextView = view.findViewById(android.R.id.text2)
        }
    }
}
