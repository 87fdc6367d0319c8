/*
 * Runs the product search screen: a keyword bar with a list of past keywords, and a stack of
 * filter rows (category, size, color, price, sale, stock) plus a sort selector, all built from the
 * query parameters the server offers. The lazily built view model supplies those parameters, the
 * search data and the keyword through LiveData, which onActivityCreated observes; the view model
 * also calls back into this fragment through its Callback methods. Each filter row opens a
 * selector or category fragment in the parent's child fragment manager. A chosen value comes back
 * through changeParam, is written into searchData, and the view model is reloaded; its searchData
 * emission then rebuilds the rows. startSearch hands searchData to the caller's Callback and pops
 * this screen, and isNavigating blocks further navigation while a transition runs.
 */
package li.yapp.sdk.view.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.CellEcConnectSearchHistoryItemBinding
import li.yapp.sdk.databinding.CellEcConnectSearchRefineItemBinding
import li.yapp.sdk.databinding.FragmentEcConnectSearchBinding
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLEcConnectSearchCell
import li.yapp.sdk.model.data.YLEcConnectSearchHistoryCell
import li.yapp.sdk.model.data.YLEcConnectSearchParamData
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.repository.fragment.YLEcConnectRemoteDataSource
import li.yapp.sdk.repository.fragment.YLEcConnectRepository
import li.yapp.sdk.repository.fragment.YLEcConnectSearchLocalDataSource
import li.yapp.sdk.repository.fragment.YLEcConnectSearchRepository
import li.yapp.sdk.usecase.fragment.YLEcConnectSearchUseCase
import li.yapp.sdk.util.YLAnimationUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.custom.YLScrollViewWithListener
import li.yapp.sdk.viewmodel.fragment.YLEcConnectSearchViewModel

/**
 * Serves as the view model's callback target and as the listener that selector fragments report
 * chosen parameters to.
 */
class YLEcConnectSearchFragment : YLBaseFragment(), YLEcConnectSearchViewModel.Callback, YLEcConnectSearchSelectFragment.SearchParamChangeListener   {

    /**
     * Optional repository from newInstance; when it is null, the viewModel initializer builds one
     * from the tab bar link and stores it here.
     */
    private var repository: YLEcConnectRepository? = null

    companion object {
        private val TAG = YLEcConnectSearchFragment::class.java.simpleName

        fun newInstance(
            repository: YLEcConnectRepository? = null,
            searchData: YLEcConnectSearchParamData,
            paramData: QueryParamInfo?,
            callback: Callback? = null
        ): YLEcConnectSearchFragment {
            // The search data is copied, so later field edits on this screen do not change the
            // object the caller passed in.
            val instance = YLEcConnectSearchFragment()
            instance.repository = repository
            instance.searchData = searchData.copy()
            instance.paramInfo = paramData
            instance.callback = callback
            return instance
        }
    }

    /**
     * Receives the edited search conditions when the user starts a search.
     */
    interface Callback {
        fun changeSearchParam(searchParam: YLEcConnectSearchParamData)
    }

    private var callback: Callback? = null

    private lateinit var binding: FragmentEcConnectSearchBinding
    /**
     * Working set of search conditions: changeParam edits it, clearSearchData replaces it, and
     * setSearchParamView reads it to pick the values shown.
     */
    private lateinit var searchData: YLEcConnectSearchParamData
    /**
     * Selectable values, set from newInstance or from the server; while this is null, the
     * searchData observer and clearSearchData skip setSearchParamView.
     */
    private var paramInfo: QueryParamInfo? = null

    /**
     * True when the parent's child back stack already held an entry as this screen was set up;
     * isViewChild uses it as a baseline, and onDetach uses it to decide whether to restore the
     * navigation bar and layout.
     */
    private var isChildShown = false

    // アニメーション遷移中にタップしても遷移しないようにする
    private var isNavigating = false

    /**
     * Cached maximum pixel width of a history item; it is 0 until renderSearchHistory first
     * computes it.
     */
    private var historyMaxWidth = 0

    /** ViewModel */
    private val viewModel by lazy {
        // Yields null when the fragment has no activity. Otherwise it wires the Orma database,
        // local data source and search repository, together with the EC connect repository, into
        // one use case.
        activity?.application?.let { application ->
            val database = OrmaDatabase.builder(application.applicationContext).build()
            val localDataSource = YLEcConnectSearchLocalDataSource(database)
            val searchRepository = YLEcConnectSearchRepository(localDataSource)
            if (repository == null) {
                // The tab bar id is the fifth path segment of the link, at index 4; for example,
                // the path /a/b/c/d/123 gives 123. A link with fewer than five segments makes
                // pathSegments[4] throw.
                val uri = Uri.parse(tabbarEntry.link[0]._href)
                val tabbarId: String = uri.pathSegments[4]
                val service = YLRetrofitModule.provideYLService(application)
                val remoteDataSource = YLEcConnectRemoteDataSource(service)
                repository = YLEcConnectRepository(application, uri, tabbarId, remoteDataSource)
            }
            val useCase =
                YLEcConnectSearchUseCase(searchRepository, repository!!)

            // The factory receives this fragment as the view model's callback, which is how
            // setKeywordHistory, inputKeyword and the other overrides get called.
            val file = YLEcConnectSearchViewModel.Factory(useCase, this)
            ViewModelProviders.of(this, file).get(YLEcConnectSearchViewModel::class.java)
        }
    }

    override fun setKeywordHistory(history: List<YLEcConnectSearchHistoryCell>) {
        renderSearchHistory(history)
    }

    /**
     * Puts a tapped history keyword into the search bar.
     */
    override fun inputKeyword(history: String) {
        binding.searchBar.setText(history, TextView.BufferType.NORMAL)
    }

    /**
     * Rebuilds the sort label and every filter row from paramData and the current searchData. The
     * filter list is emptied first, so repeated calls do not stack rows; rows are added as
     * category, size, color, price, sale, stock.
     */
    fun setSearchParamView(paramData: QueryParamInfo) {

        val greyText = Color.parseColor("#555555")
        val disableColor = Color.parseColor("#888888")

        // ソート順を設定
        val sortOrder = paramData.sorts.firstOrNull { sortItem ->
            sortItem.value.item == searchData.sort?.item && sortItem.value.order == searchData.sort?.order
        } ?: paramData.sorts.firstOrNull{it.defaultFlg}

        // Only a missing sort is filled in; an existing sort that matches no entry stays in
        // searchData while the label shows the default entry.
        if (searchData.sort == null && sortOrder != null) {
            searchData.sort = sortOrder.value
        }

        binding.sortTypeContainer.setOnClickListener {
            openSearchSelect(this, R.string.ec_connect_search_sort_label, sortOrder, paramData.sorts)
        }
        sortOrder?.label?.let {
            binding.sortType.text = it
        }

        // 絞り込み表示をクリア
        binding.searchFilterList.removeAllViews()

        searchData.name?.productName?.let {
            binding.searchBar.setText(it, TextView.BufferType.NORMAL)
        }

        // カテゴリーを設定
        val category = if (!searchData.category?.label.isNullOrEmpty()) {
            searchData.category!!
        } else {
            paramData.categories[0]
        }

        // A category whose id equals the first id of its own breadcrumb is the root, and it is
        // shown with the all-categories label.
        val categoryStr =
            if (category.value.categoryId == category.idBreadCrumb[0]) resources.getString(R.string.ec_connect_search_all_category_label)
            else category.label
        addSearchCell(
            YLEcConnectSearchCell(
                R.string.ec_connect_search_category_label,
                greyText,
                categoryStr,
                disableColor,
                callback = {
                    binding.searchBar.clearFocus()
                    openCategorySearch(this, category, paramData.categories[0])
                }
            )
        )


        // Size and color apply only to a leaf below the root, meaning an id that differs from
        // breadcrumb[0] and no children. For example, a childless shirts category under the root
        // gives true, while the root itself gives false.
        val sizeFlag = category.value.categoryId != category.idBreadCrumb[0] && category.children.isEmpty()

        // サイズを設定
        val tSize = if ( sizeFlag ) paramData.sizes.firstOrNull{ it.categoryId == category.value.categoryId && it.value.sizeId == searchData.size?.sizeId } ?:
                            QueryParamInfo.Size(label =  resources.getString(R.string.ec_connect_search_not_select_label),categoryId = category.value.categoryId)
                    else null

        val sizeStr = tSize?.label ?: resources.getString(R.string.ec_connect_search_not_select_label)

        val categorySizes = if (sizeFlag)  paramData.sizes.filter { it.categoryId == category.value.categoryId } else emptyList()

        // A row that cannot be used shows its label and value in translucent grey. The size row is
        // usable only when sizeFlag holds and the category has at least one size.
        val sizeLabelColior = if ( sizeFlag && categorySizes.isNotEmpty()) greyText else Color.parseColor("#66aaaaaa")
        val sizeColor = if ( sizeFlag && categorySizes.isNotEmpty()) disableColor else Color.parseColor("#66aaaaaa")
        addRefineCell(
            YLEcConnectSearchCell(
                R.string.ec_connect_search_size_label,
                sizeLabelColior,
                sizeStr,
                sizeColor,
                callback = {
                    openSearchSelect(this, R.string.ec_connect_search_size_label, tSize, categorySizes)
                }
            ),categorySizes.isNotEmpty() && sizeFlag
        )


        // 色を設定
        val tColor = if ( sizeFlag)  paramData.colors.firstOrNull{ it.categoryId == category.value.categoryId && it.value.colorId == searchData.color?.colorId } ?:
                QueryParamInfo.Color(label =  resources.getString(R.string.ec_connect_search_not_select_label),categoryId = category.value.categoryId)
        else null

        val colorStr =  tColor?.label ?: resources.getString(R.string.ec_connect_search_not_select_label)
        val categoryColors = if (sizeFlag) paramData.colors.filter { it.categoryId == category.value.categoryId } else emptyList()

        val colorLabelColior = if ( sizeFlag && categoryColors.isNotEmpty()) greyText else Color.parseColor("#66aaaaaa")
        val colorSearchColor = if ( sizeFlag && categoryColors.isNotEmpty()) disableColor else Color.parseColor("#66aaaaaa")
        addRefineCell(
                YLEcConnectSearchCell(
                        R.string.ec_connect_search_color_label,
                        colorLabelColior,
                        colorStr,
                        colorSearchColor,
                        callback = {
                            openSearchSelect(this, R.string.ec_connect_search_color_label, tColor, categoryColors)
                        }
                ),categoryColors.isNotEmpty() && sizeFlag
        )

        // 価格帯を設定
        val priceParam = paramData.prices.firstOrNull { priceItem ->
            priceItem.value.min == searchData.price?.min && priceItem.value.max == searchData.price?.max
        }

        addSearchCell(
            YLEcConnectSearchCell(
                R.string.ec_connect_search_price_label,
                greyText,
                priceParam?.label ?: resources.getString(R.string.ec_connect_search_not_select_label),
                disableColor,
                callback = {
                    openSearchSelect(
                        this,
                        R.string.ec_connect_search_price_label,
                        priceParam,
                        paramData.prices
                    )
                }
            )
        )

        // セール情報を設定
        val saleParam = paramData.sales.firstOrNull { saleItem ->
            saleItem.value.sale == searchData.sale?.sale
        }
        addSearchCell(
            YLEcConnectSearchCell(
                R.string.ec_connect_search_sale_label,
                greyText,
                saleParam?.label ?: resources.getString(R.string.ec_connect_search_not_select_label),
                disableColor,
                callback = {
                    openSearchSelect(
                        this,
                        R.string.ec_connect_search_sale_label,
                        saleParam,
                        paramData.sales
                    )
                }
            )
        )

        // 在庫情報を設定
        val stockParam = paramData.stocks.firstOrNull { stockItem ->
            stockItem.value.inStock == searchData.stock?.inStock
        }
        addSearchCell(
            YLEcConnectSearchCell(
                R.string.ec_connect_search_stock_label,
                greyText,
                stockParam?.label ?: resources.getString(R.string.ec_connect_search_not_select_label),
                disableColor,
                callback = {
                    openSearchSelect(
                        this,
                        R.string.ec_connect_search_stock_label,
                        stockParam,
                        paramData.stocks
                    )
                }
            )
        )
    }

    /** ライフサイクルメソッド **/
    // Fragmentにアタッチされたときに呼ばれます
    override fun onAttach(context: Context) {
        // While this screen is attached, the bottom container and navigation bar are hidden and
        // the content is stretched vertically; onDetach restores them.
        super.onAttach(context)

        // MainActivityのコンポーネントの制御
        val activity = activity
        if (activity is YLMainActivity) {
            activity.setContentAlignParentVertical(true, true)
            activity.setBottomContainerVisibility(View.GONE)
            activity.setNavigationBarVisibility(View.GONE)
        }
    }

    // Fragment初回描画時に呼ばれます
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Bindingの生成
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_ec_connect_search, container, false
        )

        // スクロール監視
        binding.parentContainer.setListener(object : YLScrollViewWithListener.OnScrollChangeListener{
            // Any scroll of the container removes focus from the search bar.
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                binding.searchBar.clearFocus()
            }
        })

        // 完了キー押下でフォーカスを外す
        binding.searchBar.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE){
                binding.searchBar.clearFocus()
            }
            // Returning false lets the keyboard's default handling of the action run after focus
            // is cleared.
            false
        }

        binding.searchBar.setOnKeyListener { view, keyCode, keyEvent ->
            // フラグメントに対するBackキー押下処理
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only ACTION_DOWN counts, so one Back press closes the screen once, not again on
                // key up. While a child selector is shown the event is not consumed.
                if (keyEvent.action == KeyEvent.ACTION_DOWN && !isViewChild(this)) {
                    view.clearFocus()
                    if (!isNavigating) {
                        closeSearchView()
                    }
                    // The press is consumed even when a navigation is already running, so it is
                    // not passed on to other handlers.
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
                }

        // Returning true consumes every touch on the button area.
        binding.buttonArea.setOnTouchListener { view, motionEvent ->
            return@setOnTouchListener true
        }

        val view = binding.root
        // The root is made focusable and focused so that its key listener below receives Back when
        // the search bar does not have focus.
        view.isFocusableInTouchMode = true
        view.requestFocus()

        // Works like the search bar's Back handler but does not clear focus, because the root
        // itself holds it.
        view.setOnKeyListener{_, keyCode, keyEvent ->
            // フラグメントに対するBackキー押下処理
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyEvent.action == KeyEvent.ACTION_DOWN && !isViewChild(this)) {
                    if (!isNavigating) {
                        closeSearchView()
                    }
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false

        }

        return binding.root
    }

    // Fragment初回描画時に、Activityとの関連付けが完了して呼び出されます
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 「Fragmentのライフサイクルに応じたLiveDataの監視」のために、FragmentのライフサイクルをBindingに通知する
        binding.lifecycleOwner = this.viewLifecycleOwner

        // ViewModelのセット
        binding.viewModel = getViewModel()

        // LiveDataの監視登録
        getViewModel()?.paramData?.observe(viewLifecycleOwner, Observer {
            // Stores the parameters so that later searchData emissions and clearSearchData can
            // rebuild the rows.
            if (it != null) {
                paramInfo = it
                setSearchParamView(it)
            }
        })
        // Each emission redraws the history list, and it redraws the filter rows only once
        // paramInfo is known.
        getViewModel()?.searchData?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                renderSearchHistory(it.keywords)
                if(paramInfo != null)  setSearchParamView(paramInfo!!)
            }
        })

        // Every emitted keyword is written into searchData as the product name.
        getViewModel()?.keyword?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                searchData.setName(it)
            }
        })

        // サーバに通信を投げてサーチ対象のデータをセットできるようにする。
        if(paramInfo == null) getViewModel()?.loadParamData()

        // 子フラグメントが表示されているかチェックする
        isChildShown = 1 <= parentFragment?.childFragmentManager?.backStackEntryCount ?: 0
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from a selector, reloads the view model, so its
        // searchData emission redraws the history and rows.
        reloadData()
    }

    override fun reloadData()
    {
        super.reloadData()
        getViewModel()?.reloadData()
    }

    // Fragmentのビューが破棄されるときに呼び出されます
    override fun onDestroyView() {
        super.onDestroyView()
        getViewModel()?.searchData?.removeObservers(this)
        getViewModel()?.paramData?.removeObservers(this)
        getViewModel()?.keyword?.removeObservers(this)
    }

    // Fragmentとアクティビティの紐づけが切れたときに呼び出されます
    override fun onDetach() {
        // The bottom container always comes back. The navigation bar and vertical alignment are
        // restored only when no child entry existed as this screen was set up.
        super.onDetach()
        // MainActivityのコンポーネントの制御
        val activity = activity
        if (activity is YLMainActivity) {
            activity.setBottomContainerVisibility(View.VISIBLE)
            if (!isChildShown) {
                activity.setNavigationBarVisibility(View.VISIBLE)
                activity.setContentAlignParentVertical(false, false)
            }
        }
    }

    /** その他のメソッド **/
    override fun closeSearchView() {
        // クリックしても動作しないようにする
        if (isNavigating) return
        // The flag stays set from here on because the screen is leaving.
        isNavigating = true

        // Pops the top entry from the manager that holds this fragment.
        fragmentManager?.popBackStack()
    }

    // the lazy viewModel's own getter has this JVM name
    @JvmName("viewModelOrNull")
    private fun getViewModel(): YLEcConnectSearchViewModel? {
        return viewModel
    }

    override fun focusOn() {
        // Expands the history list when the search bar gains focus.
        YLAnimationUtil.expand(binding.searchHistoryContainer)
    }

    override fun focusOff() {
        // キーボードを隠し、フォーカス解除
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(binding.root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        binding.searchBar.clearFocus()

        // Collapsing only a visible container keeps repeated focusOff calls from animating one
        // that is already hidden.
        if (binding.searchHistoryContainer.visibility == View.VISIBLE) {
            YLAnimationUtil.collapse(binding.searchHistoryContainer)
        }
    }

    /**
     * With isChildShown false, a count of 0 gives false, so Back closes this screen, while a count
     * of 1 gives true, so Back is left to the selector. With isChildShown true the threshold
     * becomes 2.
     */
    private fun isViewChild(fragment: YLEcConnectSearchFragment): Boolean {
        val count = fragment.parentFragment?.childFragmentManager?.backStackEntryCount ?: 0
        return if (fragment.isChildShown) 2 <= count
        else 1 <= count
    }

    /**
     * Stores the chosen value in the matching searchData field and then reloads, so the rows are
     * redrawn from the view model's next searchData emission. Any other subtype changes nothing
     * but still reloads.
     */
    override fun changeParam(item: QueryParamInfo.BaseParam) {
        when (item) {
            is QueryParamInfo.Sort -> {
                searchData.sort = item.value
            }
            is QueryParamInfo.Category -> {
                // Moving to a different category clears color and size, because those values are
                // filtered by category id. Picking the same category keeps them.
                if(item.value.categoryId != searchData.category?.value?.categoryId)
                {
                    searchData.color = null
                    searchData.size = null
                }

                // Choosing the root stores null, which setSearchParamView then shows as the first
                // category with the all-categories label.
                searchData.category = if (item.value.categoryId != item.idBreadCrumb[0])item else null
            }
            is QueryParamInfo.Color -> {
                searchData.color = item.value
            }
            is QueryParamInfo.Size -> {
                searchData.size = item.value
            }
            is QueryParamInfo.Price -> {
                searchData.price = item.value
            }
            is QueryParamInfo.Sale -> {
                searchData.sale = item.value
            }
            is QueryParamInfo.Stock -> {
                searchData.stock = item.value
            }
            else -> {
            }
        }
        reloadData()
    }

    override fun clearSearchData() {
        // 配列の中身を空に
        searchData = YLEcConnectSearchParamData(
            sort = searchData.sort
        )

        if (paramInfo != null) {
            setSearchParamView(paramInfo!!)
        }
        binding.searchBar.setText("", TextView.BufferType.NORMAL)
    }

    override fun startSearch() {
        // オブザーバに変更を通知
        this.callback?.changeSearchParam(searchData)
        closeSearchView()
    }

    override fun showErrorToast() {
        // Shows the no-data message for a long duration.
        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_LONG).show()
    }

    override fun boundAnimation(view: View) {
        // Plays the bound animation from resources on the given view.
        val animation =
            AnimationUtils.loadAnimation(activity?.applicationContext, R.anim.bound_animation)
        view.startAnimation(animation)
    }

    private fun openSearchSelect(
        fragment: YLEcConnectSearchFragment,
        resId: Int,
        selectItem: QueryParamInfo.BaseParam?,
        children: List<QueryParamInfo.BaseParam>
    ) {
        // Focus and the keyboard are dropped even when navigation is blocked.
        fragment.focusOff()
        if (!isNavigating) {
            isNavigating = true
            // The selector replaces content_fragment in the parent's child manager. It therefore
            // adds to the back stack that isViewChild counts, and nothing opens when there is no
            // parent.
            fragment.parentFragment?.let { parent ->
                val parentTitle = fragment.resources.getString(resId)
                val childFragment = YLEcConnectSearchSelectFragment.newInstance(
                    parentTitle,
                    selectItem,
                    children, this
                )

                // The commit runs after 200 ms, and isNavigating clears 500 ms after that, so
                // further row taps are ignored for about 700 ms in total.
                Handler().postDelayed(Runnable {
                    val transaction = parent.childFragmentManager.beginTransaction()
                    transaction.replace(R.id.content_fragment, childFragment)
                    // Each selector becomes a back stack entry named SearchParent, and popping it
                    // returns to this screen.
                    transaction.addToBackStack("SearchParent")
                    transaction.commit()

                    Handler().postDelayed(Runnable {
                        isNavigating = false
                    }, 500L)
                }, 200L)
            }
        }
    }

    /**
     * Uses the same delayed transaction and navigation lock as openSearchSelect but skips
     * focusOff; the category row's click clears the search bar focus before calling here.
     */
    private fun openCategorySearch(
        fragment: YLEcConnectSearchFragment,
        category: QueryParamInfo.Category,
        rootCategory: QueryParamInfo.Category
    ) {
        if (!isNavigating) {
            isNavigating = true
            fragment.parentFragment?.let { parent ->
                val childFragment = YLEcConnectCategoryFragment.newInstance(
                    category,
                    rootCategory,
                    this
                )
                Handler().postDelayed(Runnable {
                    val transaction = parent.childFragmentManager.beginTransaction()
                    transaction.replace(R.id.content_fragment, childFragment)
                    transaction.addToBackStack("SearchParent")
                    transaction.commit()

                    Handler().postDelayed(Runnable {
                        isNavigating = false
                    }, 500L)
                }, 200L)
            }
        }
    }


    /**
     * Inflates without attaching and then adds the row explicitly, so rows appear in the order
     * they were added, each always clickable.
     */
    private fun addSearchCell(cell: YLEcConnectSearchCell) {
        // 絞り込み表示に追加
        val param =
            DataBindingUtil.inflate<CellEcConnectSearchRefineItemBinding>(layoutInflater,R.layout.cell_ec_connect_search_refine_item, binding.searchFilterList, false)

        param.cell = cell

        param.root.setOnClickListener(cell.callback)
        binding.searchFilterList.addView(param.root)
    }

    /**
     * Same row layout, indented for a nested filter. When canClick is false, no listener is set
     * and the icon is tinted grey.
     */
    private fun addRefineCell(cell: YLEcConnectSearchCell, canClick: Boolean) {
        // 絞り込み表示に追加
        val param = DataBindingUtil.inflate<CellEcConnectSearchRefineItemBinding>(layoutInflater, R.layout.cell_ec_connect_search_refine_item, binding.searchFilterList, false)

        param.cell = cell

        val density = YLApplication.getDensity(param.root.context)

        // Applies 16 scaled by the value from getDensity as left padding; for example, 2.0 gives
        // 32 px.
        param.refineType.setPadding((16 * density).toInt(), 0, 0, 0)

        if (canClick) {
            param.root.setOnClickListener(cell.callback)
        } else {
            param.refineIcon.setColorFilter(
                Color.parseColor("#66aaaaaa"),
                PorterDuff.Mode.SRC_IN
            )
        }

        binding.searchFilterList.addView(param.root)
    }

    /**
     * Replaces the history group's contents with one item per entry.
     */
    private fun renderSearchHistory(historyList: List<YLEcConnectSearchHistoryCell>) {
        val searchHistory = binding.searchHistoryGroup

        // 配列の中身を空に
        searchHistory.removeAllViews()
        if (historyList.isNotEmpty()) {

            historyList.forEach { history ->
                val historyBinding =DataBindingUtil.inflate<CellEcConnectSearchHistoryItemBinding>(layoutInflater,R.layout.cell_ec_connect_search_history_item, searchHistory,false)
                historyBinding.history = history

                // The width is computed once, as display width minus the margin dimension, and
                // then reused. For example, a 1080 px display with a 96 px margin gives 984 px.
                if (historyMaxWidth <= 0) {
                    val display = activity?.windowManager?.defaultDisplay
                    if (display != null) {
                        val size = Point()

                        display.getSize(size)

                        historyMaxWidth = size.x - resources.getDimensionPixelSize(R.dimen.ec_connect_search_history_all_margin)
                    }
                }
                historyBinding.searchHistory.maxWidth = historyMaxWidth

                searchHistory.addView(historyBinding.root)
            }
        } else {
            // An empty list hides the group, and a non-empty list leaves its visibility unchanged
            // here.
            searchHistory.visibility = View.GONE
        }
    }
}
