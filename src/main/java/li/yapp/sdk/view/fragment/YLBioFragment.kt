package li.yapp.sdk.view.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import li.yapp.sdk.R
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLBioCarouselCell
import li.yapp.sdk.model.data.YLBioData
import li.yapp.sdk.model.data.YLBioDividedCell
import li.yapp.sdk.model.data.YLBioNormalCell
import li.yapp.sdk.model.data.YLBioPrDividedCell
import li.yapp.sdk.model.data.YLBioSearchBarCell
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLBioLocalDataSource
import li.yapp.sdk.repository.fragment.YLBioRemoteDataSource
import li.yapp.sdk.repository.fragment.YLBioRepository
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.usecase.fragment.YLBioUseCase
import li.yapp.sdk.util.YLBioUtil
import li.yapp.sdk.view.adapter.bio.YLBioAdapter

/**
 * A free layout ("bio") page: the cells of the document of its link (argument "link"), in rows whose cells share
 * the width by their width fractions. A tap on a cell opens its link, a search bar opens its link with the typed
 * words and keeps them in its history, and pulling the page down reloads it.
 */
class YLBioFragment : YLBaseFragment(),
    YLBioNormalCell.YLBioNormalViewModelCallback,
    YLBioDividedCell.YLBioDividedViewModelCallback,
    YLBioPrDividedCell.YLBioDividedViewModelCallback,
    YLBioSearchBarCell.YLBioSearchBarViewModelCallback,
    YLBioCarouselCell.YLBioCarouselViewModelCallback {

    private lateinit var useCase: YLBioUseCase
    private var adapter: YLBioAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var disposable: Disposable? = null

    /** The screen brightness the page asks for, in percent; 0 leaves the device's own. */
    private var brightness = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val application = requireActivity().application
        useCase = YLBioUseCase(
            application,
            YLBioRepository(YLBioRemoteDataSource(YLRetrofitModule.provideYLService(application)), YLBioLocalDataSource()),
            YLSearchBarHistoryRepository(OrmaDatabase.builder(application).build())
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bio, container, false)
        val context = view.context
        adapter = YLBioAdapter(context)
        recyclerView = view.findViewById<RecyclerView>(R.id.bio_list).also {
            it.layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
            it.setRecycledViewPool(YLBioUtil.getSharedRecyclerViewPool(context))
            it.adapter = adapter
        }
        swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.bio_swipe_refresh).also {
            it.setOnRefreshListener { load(true) }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(true)
    }

    override fun onResume() {
        super.onResume()
        applyBrightness()
    }

    override fun onPause() {
        super.onPause()
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        disposable = null
        // the cells' views are recycled, which stops the carousels' auto scroll
        recyclerView?.adapter = null
        recyclerView = null
        swipeRefresh = null
        adapter = null
    }

    override fun reloadData() {
        load(false)
    }

    /**
     * Loads the page; unless forceReload is true, a document the same as the one shown changes nothing.
     */
    private fun load(forceReload: Boolean) {
        val link = tabbarLink ?: return
        disposable?.dispose()
        showProgressDialog()
        disposable = useCase.reloadData(link, forceReload, this)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                hideProgressDialog()
                swipeRefresh?.isRefreshing = false
            }
            .subscribe({ data ->
                show(data)
            }, { e ->
                Log.e(TAG, "[load] e.message=${e.message}", e)
                showReloadDataErrorSnackbar()
            })
    }

    private fun show(data: YLBioData) {
        hideReloadDataErrorSnackbar()
        adapter?.submitList(data.cells)
        brightness = data.brightness
        if (isResumed) {
            applyBrightness()
        }
    }

    private fun applyBrightness() {
        if (brightness > 0) {
            setWindowBrightness(brightness.coerceAtMost(100) / 100f)
        }
    }

    private fun setWindowBrightness(value: Float) {
        val window = activity?.window ?: return
        if (window.attributes.screenBrightness != value) {
            window.attributes = window.attributes.also { it.screenBrightness = value }
        }
    }

    override fun redirect(link: YLLink) {
        YLRedirectConfig.from(this).fakeEntry(link).redirect()
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        (searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(searchView.windowToken, 0)
        searchView.clearFocus()
    }

    /**
     * A history entry was chosen: it is now the search text; the cursor goes to its end, ready to search.
     */
    override fun historyItemClick() {
        (activity?.currentFocus as? EditText)?.let { it.setSelection(it.text.length) }
    }

    override fun redirectFromSearchEntry(link: YLLink, defaultHref: String, searchText: String) {
        redirect(link)

        // the history belongs to the page the search bar searches (its link's "url" parameter)
        val url = Uri.parse(defaultHref).getQueryParameter("url")
        if (searchText.isBlank() || url.isNullOrBlank()) {
            return
        }
        useCase.historySave(url, searchText)
    }

    companion object {
        private val TAG: String = YLBioFragment::class.java.simpleName
    }
}
