/*
 * Shows a book series as a horizontal, paged strip of cover images kept in step with a vertical
 * list of the same cells. A lazily built view model loads the layout data. onActivityCreated
 * observes that data and then calls reloadData, and each emitted data set rebuilds the cover strip
 * and refills the list adapter. Paging the strip selects the matching list row, and an idle list
 * scroll pages the strip to the list's top row. Tapping a cover or a row calls selectBook on the
 * view model, which answers through moveBookDetail.
 */
package li.yapp.sdk.view.fragment

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.CellBookBinding
import li.yapp.sdk.databinding.FragmentBookBinding
import li.yapp.sdk.delegate.YLHorizontalScrollViewDelegate
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.YLBookDetailFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLBookSeriesCell
import li.yapp.sdk.model.data.YLBookSeriesData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLBookRepository
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.usecase.fragment.YLBookUseCase
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.viewmodel.fragment.YLBookViewModel

class YLBookFragment : YLBaseFragment(), YLHorizontalScrollViewDelegate, YLBookViewModel.Callback {
    private var adapter: MyAdapter? = null
    private var binding: FragmentBookBinding? = null
    private var feedId: String? = null
    /**
     * Set in onCreateView, so showBookData and MyAdapter.getView must only run after the view has
     * been created.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * reloadData resets this to false, so the next onResume skips tracking and sets it back to
     * true; only later resumes send screen tracking.
     */
    private var screenTracked: Boolean = false
    private var title: String? = null
    /**
     * Built on first access and cached by lazy; if the activity or application is missing at that
     * moment, the cached value stays null and every viewModel call is skipped.
     */
    private val viewModel: YLBookViewModel? by lazy {
        activity?.application?.let {
            val service = YLRetrofitModule.provideYLService(it)
            val repository = YLBookRepository(service)
            val useCase = YLBookUseCase(repository)
            // The fragment is passed as the Callback, so moveBookDetail and showReloadDataError
            // are driven from the view model.
            val factory = YLBookViewModel.Factory(useCase, this)
            ViewModelProviders.of(this, factory).get(YLBookViewModel::class.java)
        }
    }

    /**
     * Rebuilds the cover strip from scratch and refills the list, so cover index and list position
     * refer to the same cell.
     */
    private fun showBookData(data: YLBookSeriesData) {
        binding?.run {
            title = data.title ?: ""
            feedId = data.feedId

            scrollContent.removeAllViews()
            data.cells.forEach { cell ->
                (inflater.inflate(R.layout.pager_book, scrollContent, false) as ImageButton)
                    .also { imageButton ->
                        with(YLGlideSupport.with(this@YLBookFragment)) {
                            fitCenter(cell.imageUrl, imageButton)
                        }

                        imageButton.setOnClickListener {
                            // indexOf uses equality, so if two cells are equal, both covers select
                            // the first one's index.
                            viewModel?.selectBook(data.cells.indexOf(cell))
                        }
                    }
                    .also { imageButton ->
                        scrollContent.addView(imageButton)
                    }
            }

            // Measure the content without padding, then center one page and enable paging by page width
            scrollContent.setPadding(0, 0, 0, 0)
            scrollView.enablePaging(0f)
            scrollContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val w1 = scrollContent.measuredWidth
            val w2 = YLApplication.getDisplayWidth(activity)
            // Integer division happens before toFloat: for example, 4 covers measuring 1203 px
            // give w3 = 300; with a 1080 px display the padding is (1080 - 300) / 2 = 390 on each
            // side. With no cells, w3 is 0 and the padding is half the display width.
            val w3 = if (data.cells.isEmpty()) 0f else (w1/data.cells.count()).toFloat()
            val padding = ((w2-w3)/2).roundToInt()
            scrollContent.setPadding(padding, 0, padding, 0)
            scrollView.enablePaging(w3)

            adapter?.also {
                it.clear()
                it.addAll(data.cells)
            }
        }
    }

    /**
     * When skipThis is true, the parent's content_fragment is replaced with a detail fragment that
     * receives the link as JSON; otherwise navigation goes through a redirect carrying the title.
     * If there is no parent fragment, the transaction is null and nothing happens.
     */
    override fun moveBookDetail(link: YLLink, title: String, skipThis: Boolean) {
        if (skipThis){
            val fragment = YLBookDetailFragment()
            // Copies the fragment's existing args, so the detail fragment inherits them along with
            // the two added keys.
            fragment.arguments = Bundle(args).also {
                it.putString("link", YLGsonUtil.gson().toJson(link))
                it.putString("NAVIGATION_TITLE", navigationTitle)
            }
            val transaction = parentFragment?.childFragmentManager?.beginTransaction()
            transaction?.replace(R.id.content_fragment, fragment)
            transaction?.setTransition(FragmentTransaction.TRANSIT_NONE)
            // Commits even after the state has been saved; such a transaction can be lost if the
            // state is restored.
            transaction?.commitAllowingStateLoss()
        } else {
            YLRedirectConfig.from(this)
                .putBundle("NAVIGATION_TITLE", title)
                .fakeEntry(link)
                .redirect()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to the view lifecycle so updates stop once the view is destroyed; null emissions
        // are ignored.
        viewModel?.layoutData?.observe(
            viewLifecycleOwner,
            Observer {
                it?.also { showBookData(it) }
            }
        )


        // Prefer this fragment's navigation title, else the one passed in the arguments
        viewModel?.navigationTitle =
            if (navigationTitle.isNullOrEmpty()) {
                arguments?.getString("NAVIGATION_TITLE")
            } else {
                navigationTitle
            }.orEmpty()

        // Runs after the observer is registered, so the loaded result reaches showBookData.
        reloadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater // kept for MyAdapter

        // DataBinding
        binding = FragmentBookBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so nothing holds the destroyed views; every callback reaches them through
        // null-safe calls.
        binding = null
        adapter = null
    }

    /**
     * The page number is used directly as the list position, which lines up because the list has
     * no header and its rows follow the cover order.
     */
    override fun onHorizontalScrollPageChanged(page: Int) {
        binding?.run {
            list.setSelection(page)
        }
    }

    override fun onResume() {
        super.onResume()

        // The first resume after a reload is not tracked
        if (screenTracked) {
            sendScreenTracking(title, feedId)
        }
        screenTracked = true

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops setup when the fragment is not attached to an activity.
        val activity = activity ?: return

        YLCustomView.customFragmentView(this, view)
        binding?.let { binding ->
            binding.scrollView.delegate = this

            binding.list.also {
                // Plain View footers let the scroll listener tell them apart from cell rows by
                // exact class.
                it.addFooterView(View(activity))

                // Footer tall enough to let the last item scroll to the top
                it.addFooterView(
                    View(activity).also {
                        val v = YLApplication.getDisplayHeight(activity)
                        val w = ViewGroup.LayoutParams.MATCH_PARENT
                        // For example, a 1920 px tall display at density 3 gives 1920 - floor(690)
                        // = 1230 px of footer height.
                        val h = v - floor(230 * YLApplication.getDensity(activity)).toInt()
                        it.layoutParams = AbsListView.LayoutParams(w, h)
                    },
                    null,
                    false
                )

                it.onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Returns early when the adapter has already been cleared by
                        // onDestroyView.
                        adapter?.getItem(position) ?: return
                        viewModel?.selectBook(position)
                    }
                }

                // Sync the horizontal pager with the list once scrolling stops
                it.setOnScrollListener(object : AbsListView.OnScrollListener {

                    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // Skips syncing when the top visible child is one of the plain footer
                            // views; the cast below expects a cell row.
                            if (view.getChildAt(0).javaClass == View::class.java) {
                                return
                            }
                            val child = view.getChildAt(0) as ViewGroup
                            // A row scrolled at least half out of view counts as gone: for
                            // example, top = -120 and bottom = 80 picks firstVisiblePosition + 1.
                            val firstIndex = if (abs(child.top) >= abs(child.bottom)) {
                                1
                            } else {
                                0
                            } + view.firstVisiblePosition
                            binding.scrollView.scrollToPage(firstIndex)
                        }
                    }

                    override fun onScroll(
                        view: AbsListView,
                        firstVisibleItem: Int,
                        visibleItemCount: Int,
                        totalItemCount: Int
                    ) {
                    }
                })
            }

            adapter = MyAdapter(activity)
            binding.list.adapter = adapter
        }
    }

    override fun reloadData() {
        viewModel?.reloadData(tabbarLink._href)
        screenTracked = false
    }

    override fun sendScreenTracking(title: String?, feedId: String?) {
        // When the arguments or the flag are absent, the value is not true and tracking is sent.
        val isInScrollMenu = arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)
        if (isInScrollMenu == true){
            // No tracking inside a scroll menu
        } else {
            activity?.also {
                YLAnalytics.sendScreenTrackingForBookMaster(it, title, feedId)
            }
        }
    }

    override fun showReloadDataError() {
        showReloadDataErrorSnackbar()
    }


    // Adapter
    private inner class MyAdapter(activity: Activity): ArrayAdapter<YLBookSeriesCell>(activity, 0, ArrayList<YLBookSeriesCell>()) {
        /**
         * Reuses the binding attached to a recycled view, or inflates a new one; the cell data and
         * custom styling are applied on every call.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding: CellBookBinding =
                    convertView?.run {
                        DataBindingUtil.getBinding<CellBookBinding>(this)
                    } ?:
                    CellBookBinding.inflate(inflater, parent, false)

            binding.cell = getItem(position)

            YLCustomView.customListViewCellText(activity, binding.title)
            YLCustomView.customListViewCell(activity, binding.root)

            return binding.root
        }
    }

    companion object {
        internal val TAG = YLBookFragment::class.java.simpleName
    }
}
