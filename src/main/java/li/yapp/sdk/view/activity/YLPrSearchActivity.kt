/*
 * Runs a search screen whose view model is built from a Retrofit service, an Orma database used
 * for search history, and a use case, and is given the URL from the EX_REQUEST_URL extra. Result
 * cells flow from the view model's cells LiveData into the list adapter, which also gives Glide
 * the image URLs and sizes to preload. An Error state hides the keyboard and shows a snackbar. The
 * activity implements the view model's Callback: cancel finishes, and redirect returns the link to
 * the caller. The callback is cleared in onDestroy.
 */
package li.yapp.sdk.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.ColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.recyclerview.RecyclerToListViewScrollListener

import java.util.Collections

import li.yapp.sdk.R
import li.yapp.sdk.YLActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.ActivityPrSearchBinding
import li.yapp.sdk.databinding.CellPrSearchBinding
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLPrSearchCell
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.activity.YLPrSearchRepository
import li.yapp.sdk.repository.fragment.YLPrSearchHistoryLocalDataSource
import li.yapp.sdk.repository.fragment.YLPrSearchHistoryRepository
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.usecase.activity.YLPrSearchUseCase
import li.yapp.sdk.util.YLColorUtil
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.util.YLSnackbarUtil
import li.yapp.sdk.viewmodel.activity.YLPrSearchViewModel
import li.yapp.sdk.viewmodel.activity.YLPrSearchViewModel.State

class YLPrSearchActivity : YLActivity(), YLPrSearchViewModel.Callback {
    companion object {
        private val TAG = YLPrSearchActivity::class.java.simpleName

        /**
         * EX_REQUEST_URL is read in onCreate and passed to setUrl, and EX_TRANSITION_URL is the
         * result extra written in redirect.
         */
        const val EX_REQUEST_URL = "EX_REQUEST_URL"
        const val EX_TRANSITION_URL = "EX_TRANSITION_URL"
        const val FLAG_RESULT_PR_SEARCH = 10_000
    }

    /**
     * Built on first access, which is in onCreate. ViewModelProviders returns the model already
     * stored for this activity, so across configuration changes the factory is only used when none
     * exists yet.
     */
    private val viewModel by lazy {
        val retrofit = YLRetrofitModule.provideYLService(application)
        val repository = YLPrSearchRepository(retrofit)
        val database = OrmaDatabase.builder(this).build()
        val dataSource = YLPrSearchHistoryLocalDataSource(database)
        val prSearchRepository = YLPrSearchHistoryRepository(dataSource)
        val useCase = YLPrSearchUseCase(application as YLApplication, repository, prSearchRepository)
        val factory = YLPrSearchViewModel.Factory(application as YLApplication, useCase)
        ViewModelProviders.of(this, factory).get(YLPrSearchViewModel::class.java)
    }

    /**
     * One instance serves as both the RecyclerView adapter and the ListPreloader model and size
     * provider.
     */
    private val adapter = Adapter(this)

    private lateinit var binding: ActivityPrSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pr_search)
        binding.lifecycleOwner = this

        // getStringExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        val url = intent.getStringExtra(EX_REQUEST_URL)
        viewModel.setUrl(url)
        // Registered here and cleared in onDestroy, so the view model, which can outlive this
        // activity, does not keep calling a destroyed one.
        viewModel.setCallback(this)
        binding.viewModel = viewModel

        val app = application as YLApplication

        val colorFilter = SimpleColorFilter(app.getColor("tableviewcell-text-color"))
        // The "**" key path matches every layer, so the whole progress animation is tinted with
        // the cell text color.
        val keyPath = KeyPath("**")
        val callback: LottieValueCallback<ColorFilter> = LottieValueCallback(colorFilter)
        binding.progress.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)

        val drawable = GradientDrawable()
        // The search bar background is the cell text color run through changeAlpha with 0.1f,
        // drawn with rounded corners.
        drawable.setColor(YLColorUtil.changeAlpha(app.getColor("tableviewcell-text-color"), 0.1f))
        drawable.setCornerRadius(resources.getDimension(R.dimen.pr_search_serch_bar_radius))
        binding.searchBar.setBackground(drawable)

        binding.resultList.adapter = adapter
        // As the list scrolls, images are preloaded for up to 10 items ahead. The wrapper turns
        // RecyclerView scroll events into the list-view listener calls that ListPreloader expects.
        binding.resultList.addOnScrollListener(RecyclerToListViewScrollListener(ListPreloader(Glide.with(this), adapter, adapter, 10)))

        // 検索結果が追加されたら先頭までスクロール
        adapter.registerAdapterDataObserver(object :RecyclerView.AdapterDataObserver() {
            // With any layout manager other than LinearLayoutManager, the safe cast yields null
            // and no scroll happens.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                (binding.resultList.layoutManager as? LinearLayoutManager)?.scrollToPosition(0)
            }
        })

        // Null emissions are ignored. submitList diffs the new list against the current one using
        // DiffCallback.
        viewModel.cells.observe(this, Observer {
            if (it != null) {
                adapter.submitList(it)
            }
        })

        // Only Error is acted on; every other state leaves the screen as it is.
        viewModel.state.observe(this, Observer {
            if (it == null) return@Observer
            when (it) {
                State.Error -> {
                    hideSoftwareKeyboard()
                    YLSnackbarUtil.createSnackbar(binding.root).show()
                }
                else -> {
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        focusSearchBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.setCallback(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A back press while results are shown moves focus back to the search bar instead of
        // leaving. Because super.onKeyDown is skipped, the default back handling does not run for
        // this press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (viewModel.state.value == State.ResultLoaded)) {
            focusSearchBar()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Acts only when the focused view is an EditText. The second hide, using the application
     * window token, is tried only when the first call reports that it hid the keyboard.
     */
    override fun hideSoftwareKeyboard() {
        (currentFocus as? EditText)?.also {
            it.clearFocus()
            val methodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (methodManager.hideSoftInputFromWindow(it.windowToken, 0)) {
                methodManager.hideSoftInputFromWindow(it.applicationWindowToken, 0)
            }
        }
    }

    /**
     * Called on resume, on back while results are shown, and when the result count is clicked.
     */
    private fun focusSearchBar() {
        binding.searchBarText.requestFocus()
    }

    // YLPrSearchViewModel.Callback

    override fun onCancelClick() {
        finish()
    }

    override fun onResultCountClick() {
        focusSearchBar()
    }

    /**
     * Hands the link's _href to the caller under EX_TRANSITION_URL with RESULT_OK, then closes the
     * screen.
     */
    override fun redirect(link: YLLink) {
        val intent = Intent()
        intent.putExtra(EX_TRANSITION_URL, link._href)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // not inner and static
    class Adapter(
        val context: Context
    ) : ListAdapter<YLPrSearchCell, ViewHolder>(DiffCallback), ListPreloader.PreloadModelProvider<String>, ListPreloader.PreloadSizeProvider<String> {

        companion object {
            private val TAG = Adapter::class.java.simpleName
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = CellPrSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The row layout's data binding renders the cell assigned here.
            holder.binding.cell = getItem(position)
        }

        /**
         * Gives at most one URL per position. A null or empty imageUrl gives an empty list, so
         * nothing is preloaded for that row.
         */
        override fun getPreloadItems(position: Int): MutableList<String> {
            val item = getItem(position)
            val imageUrl = item.imageUrl?.takeUnless { it.length <= 0 }
            return if (imageUrl == null) {
                Collections.emptyList<String>()
            } else {
                Collections.singletonList(imageUrl)
            }
        }

        override fun getPreloadRequestBuilder(imageUrl: String): RequestBuilder<*> {
            return YLGlideSupport.with(context).getRequest(imageUrl, null, false, false, Int.MIN_VALUE)
        }

        /**
         * The size is parsed from the URL itself. When parsing yields null, ListPreloader skips
         * preloading that URL; otherwise the result is a width, height pair.
         */
        override fun getPreloadSize(imageUrl: String, adapterPosition: Int, perItemPosition: Int): IntArray? {
            val size = YLImageUtil.parseImageUrlToSize(context, imageUrl)
            return if (size == null) {
                null
            } else {
                val result = IntArray(2)
                result[0] = size.width
                result[1] = size.height
                result
            }
        }

        /**
         * Rows count as the same item when their titles match, and their contents are then
         * compared with ==. For example, two cells with the same title but different images are
         * treated as one changed row, not a removal plus an insertion. Cells that share a title
         * are also treated as the same item.
         */
        object DiffCallback : DiffUtil.ItemCallback<YLPrSearchCell>() {
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: YLPrSearchCell, newItem: YLPrSearchCell): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: YLPrSearchCell, newItem: YLPrSearchCell): Boolean {
                return oldItem.title == newItem.title
            }
        }
    }

    /**
     * Holds the binding so onBindViewHolder can assign the cell without looking up views.
     */
    class ViewHolder(val binding: CellPrSearchBinding) : RecyclerView.ViewHolder(binding.root)
}
