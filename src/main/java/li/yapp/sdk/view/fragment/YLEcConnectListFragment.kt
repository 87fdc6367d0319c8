/*
 * Shows a paged grid of EC-connect products inside a parent YLRootFragment, and opens detail and
 * search screens by swapping the parent's content area. The view model is built lazily from the
 * tab entry's first link. onActivityCreated binds it and observes its product-list and
 * favorite-set LiveData, and the view model reports back through the Callback methods such as
 * showErrorSnackbar, closeRefreshIcon and addSearchItemList. Loaded cells live in the inner
 * ItemListAdapter's itemList: it is replaced on each non-empty emission and extended when
 * scrolling nears the end. The isChanging flag blocks a second screen transition until it is
 * cleared.
 */
package li.yapp.sdk.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.databinding.CellEcConnectListGridBinding
import li.yapp.sdk.databinding.FragmentEcConnectListBinding
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ListAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLGridLayoutManager
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.data.YLEcConnectCell
import li.yapp.sdk.model.data.YLEcConnectListData
import li.yapp.sdk.model.data.YLEcConnectSearchParamData
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.repository.fragment.YLEcConnectRemoteDataSource
import li.yapp.sdk.repository.fragment.YLEcConnectRepository
import li.yapp.sdk.repository.fragment.YLFavoriteLocalDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRemoteDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRepository
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.usecase.fragment.YLEcConnectListUseCase
import li.yapp.sdk.util.YLAnimationUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLSnackbarUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.binding.setMargin
import li.yapp.sdk.viewmodel.fragment.YLEcConnectListViewModel

/**
 * 商品一覧が表示されるのメインFragment
 */
class YLEcConnectListFragment:
        YLBaseFragment(),
        YLEcConnectListViewModel.Callback,
        YLEcConnectSearchFragment.Callback,
        YLAnimationUtil.AnimationCallback,
        YLEcConnectDetailFragment.StateChangeListener {

    companion object {
        private val TAG = YLEcConnectListFragment::class.java.simpleName

        /**
         * When repository is null, the lazy viewModel builds one from the tab entry link and
         * stores it back into this property, so detail and search screens get the same instance.
         */
        fun newInstance(repository: YLEcConnectRepository? = null): YLEcConnectListFragment {
            return YLEcConnectListFragment().also {
                it.repository = repository
            }
        }

    }

    /** リポジトリ */
    var repository: YLEcConnectRepository? = null

    /** フラグメントのコンテンツ構築に必要なViewModel */
    private val viewModel: YLEcConnectListViewModel? by lazy {
        // Yields null when the fragment has no activity. Otherwise the view model is created
        // through a factory on first access.
        activity?.application?.let { application ->
            val service: YLService = YLRetrofitModule.provideYLService(application)

            // Only the first link's href is used. An empty link list or a path with fewer than
            // five segments makes the indexing below throw.
            val url = Uri.parse(this@YLEcConnectListFragment.tabbarEntry.link[0]._href)
            repository = repository ?: YLEcConnectRepository(
                application,
                url,
                url.pathSegments[4],
                YLEcConnectRemoteDataSource(service)
            )
            // Favorites combine the remote service with an Orma-backed local database built from
            // the application context.
            val favRepository = YLFavoriteRepository(
                YLFavoriteRemoteDataSource(service),
                YLFavoriteLocalDataSource(
                    OrmaDatabase.builder(application).build()
                )
            )
            repository?.let {
                //タイトル
                val title = this@YLEcConnectListFragment.tabbarEntry.title + "（一覧）"
                // This fragment is passed as the view model's Callback, so the view model's
                // results come back through the override methods below.
                val factory = YLEcConnectListViewModel.Factory(
                        url, title, YLEcConnectListUseCase(it, favRepository), this@YLEcConnectListFragment)
                // ViewModelProviders returns the existing view model for this fragment if one is
                // already stored, so the factory arguments only take effect on first creation.
                ViewModelProviders.of(this@YLEcConnectListFragment, factory)
                        .get(YLEcConnectListViewModel::class.java)
            }

        }
    }
    /** フラグメントに表示される商品数 */
    private var totalItemCount: Long = 0

    /** スクロール時のアニメーション用コンテナ */
    private var bottomContainer: LinearLayout? = null

    /** レイアウトデータバインディング */
    private lateinit var binding: FragmentEcConnectListBinding

    /** リストアダプター */
    private var adapter: ItemListAdapter? = null

    /** グリッドの余白と表示崩れ情報 */
    private var gridItemDecoration: GridItemDecoration? = null

    /** スナックバーのホルダー、表示を消す時に必要 */
    private var snackbar: Snackbar? = null

    /** フラグメントトランザクションフラグ */
    private var isChanging = false

    //スクロールメニュー
    //スクロールメニューメニュー内の処理に分岐するフラグ
    private var isInScrollMenu = false
    //ｰスクロールメニュー内のスクロールアニメーション重複を防ぐ
    private var isSmoothScrolling = false
    //スクロールメニュー用User Visible対応
    private var isUserVisible = false
    /**
     * Last screen title and screen id given to sendScreen, kept so setUserVisibleHint can resend
     * them when the fragment becomes visible again.
     */
    private var screenTitle = ""
    private var screenNameId = ""

    /**
     * Inflates the layout and wires the refresh offsets, the scroll listener (up-arrow and paging)
     * and the one-shot header measurement. In a scroll menu the activity layout changes are left
     * to setUserVisibleHint.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Viewのバインド
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_ec_connect_list, container, false)

        //スクロールメニューでフラグメントを読み込んだか判別
        isInScrollMenu = arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) ?: false

        (activity as? YLMainActivity)?.let {activity ->
            bottomContainer = activity.getBottomContainer()
            // Outside a scroll menu the content is aligned and the navigation bar hidden right
            // away. Inside one this happens only when the page becomes visible.
            if (!isInScrollMenu) {
                activity.setContentAlignParentVertical(true, true)
                activity.setNavigationBarVisibility(View.GONE)
            }
        }

        //リストのセットアップ
        adapter = ItemListAdapter()

        //RefreshLayoutの設定
        binding.refreshLayout.apply {
            val start: Int = this@YLEcConnectListFragment.resources.getDimensionPixelSize(R.dimen.ec_connect_refresh_icon_start)
            val end: Int = this@YLEcConnectListFragment.resources.getDimensionPixelSize(R.dimen.ec_connect_refresh_icon_end)
            // The refresh spinner travels between the start and end pixel offsets from dimens
            // instead of the default positions, with scaling turned off.
            setProgressViewOffset(false, start, end)
        }

        //リストのセットアップ
        binding.list.apply {
            this@YLEcConnectListFragment.adapter?.let { adapter = it }
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // A drag fades the up-arrow out over 200 ms and sets it GONE at the end. Any
                    // other state (settling or idle) may fade it back in.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (binding.upwardsArrow.visibility == View.VISIBLE) {
                            YLAnimationUtil.fadeOut(binding.upwardsArrow, object : YLAnimationUtil.AnimationEndListener() {
                                override fun onAnimationEnd(animation: Animation) {
                                    binding.upwardsArrow.visibility = View.GONE
                                }
                            }, 200)
                        }
                    } else {
                        //スクロールアップアニメーション表示
                        if (binding.upwardsArrow.getVisibility() != View.VISIBLE) {
                            // The cast assumes the list's layout manager is a GridLayoutManager.
                            val layoutManager = recyclerView.getLayoutManager() as GridLayoutManager
                            val itemPosition : Int = layoutManager.findFirstCompletelyVisibleItemPosition()
                            // findFirstCompletelyVisibleItemPosition gives -1 when no item is
                            // fully visible, so requiring a value above 0 skips both that case and
                            // being at the top. It also stays hidden while scrollToTop is running.
                            if (0 < itemPosition && !isSmoothScrolling) {
                                YLAnimationUtil.fadeIn(binding.upwardsArrow, object : Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation) {
                                        binding.upwardsArrow.setVisibility(View.VISIBLE)
                                    }
                                    override fun onAnimationEnd(animation: Animation) {}
                                    override fun onAnimationRepeat(animation: Animation) {}
                                }, 200)
                            }
                        }
                        // Clearing the flag only once scrolling is idle keeps the arrow suppressed
                        // for the whole smooth scroll started by scrollToTop.
                        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                            isSmoothScrolling = false
                        }
                    }
                }

                // Requests the next page when fewer items are loaded than the server total and the
                // first fully visible item is within 50 of the loaded end. Example: total 120,
                // loaded 60, top 15 gives 60 < 120 and 10 < 15, so it loads. With top 5 it does
                // not. The check runs on every scroll event while the condition holds.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    (parentFragment as? YLRootFragment)?.onChildScroll()
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    val topItemNum = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val totalItemNum = this@YLEcConnectListFragment.adapter?.itemList?.size ?: 0
                    //商品リスト追加ロード条件
                    if (totalItemNum < totalItemCount && totalItemNum - 50 < topItemNum) {
                        val viewModel: YLEcConnectListViewModel? = binding.viewModel
                        if (viewModel != null) {
                            viewModel.addSearchList()
                        }
                    }
                }
            })

            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        }


        // ヘッダーの"あえて"タップでスルーさせる。
        binding.headerContainer.setOnTouchListener(object: View.OnTouchListener {
            // Returning true consumes every touch on the header container, so touches there never
            // reach the list underneath.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })

        // After the header is first laid out, its height becomes the extra top margin of the first
        // grid row. The listener removes itself so later layouts don't repeat this.
        binding.headerContainer.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                adapter?.headerAddMargin = binding.headerContainer.height
                adapter?.notifyDataSetChanged()
                binding.headerContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A lifecycle owner is needed for LiveData expressions in the layout to update. The view
        // lifecycle is used so observers end with the view.
        binding.lifecycleOwner  = viewLifecycleOwner
        binding.viewModel       = viewModel
        // On each emission this loads the header appearance, shows the header and count, and
        // stores totalItemCount for paging. A non-empty list replaces the adapter contents; an
        // empty one shows the empty refresh layout instead.
        viewModel?.productListData?.observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                it.appearance?.headerAppearance?.let { headerAppearance ->
                    YLGlideSupport.with(binding.root.context)
                            .load(headerAppearance.imageUrl, object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?) {
                                    // Bitmaps below 480 dpi (xxhdpi) are marked as 480 so the
                                    // ImageView scales them less. For example, a 240-dpi bitmap on
                                    // a 480-dpi screen would otherwise be drawn at twice its pixel
                                    // size.
                                    if (480 > resource.density) {
                                        resource.density = 480
                                    }
                                    binding.headerImage.setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    binding.headerBackground.setBackgroundColor(headerAppearance.backgroundColor)
                    binding.cartButton.setColorFilter(
                            headerAppearance.foregroundColor, PorterDuff.Mode.SRC_IN)
                }
                // Header and count are shown even when the result is empty.
                binding.headerContainer.visibility = View.VISIBLE
                binding.totalCount.visibility = View.VISIBLE
                //画面に表示されうる商品総数
                totalItemCount = it.totalCount
                //リストに商品が存在する = エラーやロードでない場合
                if (it.itemList.isNotEmpty()) {
                    binding.refreshLayout.visibility = View.VISIBLE
                    binding.emptyRefreshLayout.visibility = View.GONE
                    // A grid appearance sets the span count and installs a new YLGridLayoutManager
                    // on every emission. The item decoration is added only once, using the span
                    // count of the first grid emission.
                    adapter?.apply {
                        (it.appearance?.listTypeAppearance as? ListAppearanceInfo.GridLayoutAppearance)?.let {
                            //グリッドの列数を読み込む
                            gridSpanCount = it.gridColumn
                            //リストのグリッド列数設定
                            binding.list.layoutManager = YLGridLayoutManager(activity?.applicationContext, gridSpanCount)
                            if (null == gridItemDecoration) {
                                gridItemDecoration = GridItemDecoration(gridSpanCount, resources.displayMetrics.density)
                                binding.list.addItemDecoration(gridItemDecoration!!)
                            }
                        }
                        // Clear-then-add replaces the previous results. Later pages are appended
                        // by addSearchItemList.
                        itemList.clear()
                        itemList.addAll(it.itemList)
                        it?.appearance?.cellAppearance?.let {
                            appearance = it
                        }
                        notifyDataSetChanged()
                    }
                    //商品0の場合
                } else {
                    binding.refreshLayout.visibility = View.GONE
                    binding.emptyRefreshLayout.visibility = View.VISIBLE
                }
            }
        })

        // The set is copied into a new mutable set, so the adapter's favorite click handler can
        // add and remove IDs without touching the LiveData value.
        viewModel?.favoriteSet?.observe(viewLifecycleOwner, Observer {
            it?.let { set ->
                adapter?.also {
                    it.favoriteSet = set.toMutableSet()
                    it.notifyDataSetChanged()
                }
            }
        })

        //フラグメントトランザクションしていない場合は商品情報取得
        if (! isChanging) {
            //商品情報取得処理が終わるまでリストを非表示に
            hideListViews()
            // The first search runs only when no screen transition is pending. Otherwise the
            // observers receive the last value the LiveData already holds.
            viewModel?.searchItemList()
        }
    }

    /**
     * Registers a back handler tied to this fragment. It acts only when the parent's child back
     * stack is empty: it shows the navigation bar again, resets the bottom container, then removes
     * itself and re-dispatches back. Removing it first stops the same callback from catching the
     * re-dispatched press.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity ?: return
        activity.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragment?.let {
                    val manager: FragmentManager? = it.childFragmentManager
                    if (null != manager && 0 == manager.backStackEntryCount) {
                        (this@YLEcConnectListFragment.activity as? YLMainActivity)?.let {
                            it.setNavigationBarVisibility(View.VISIBLE)
                        }
                        bottomContainer?.let {
                            YLAnimationUtil.move(it, 0F, 0F)
                        }
                        remove()
                        this@YLEcConnectListFragment.activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        })
    }

    /**
     * Besides dropping the observers, this asks the activity to remove the content navigation bar,
     * passing whether the fragment sits in a scroll menu.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.productListData?.removeObservers(this)
        viewModel?.favoriteSet?.removeObservers(this)
        (activity as? YLMainActivity)?.removeContentNavigationBar(null, null, isInScrollMenu)
    }

    /**
     * Dismisses any shown snackbar so it does not stay on screen after the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
    }

    /**
     * Every resume, including the first, asks the view model to reload.
     */
    override fun onResume() {
        super.onResume()
        reloadData()
    }

    override fun reloadData() {
        super.reloadData()
        viewModel?.reloadData()
    }

    /**
     * リクエストエラーSnackbarを表示するコールバック
     */
    override fun showErrorSnackbar() {
        // The retry action starts a new search and also calls reloadData. The snackbar is kept in
        // a field so onPause can dismiss it.
        snackbar = YLSnackbarUtil.createRequestErrorSnackbar(binding.root, object: View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel?.searchItemList()
                reloadData()
            }
        })
        snackbar?.show()
    }

    override fun showFavoriteErrorSnackbar() {
        // Stored in the same field as the request-error snackbar, replacing it, so onPause
        // dismisses whichever was shown last.
        snackbar = YLSnackbarUtil.createSnackbar(binding.root, R.string.common_message_favorite_error)
        snackbar?.show()
    }

    /**
     * 商品リスト初期読み込み前にすべてのリストView(ローディングを除く)を非表示にするコールバック
     */
    private fun hideListViews() {
        (parentFragment as? YLRootFragment)?.addProgress()
        // Header and count are made INVISIBLE rather than GONE, so they keep their space. The
        // lists are GONE until data arrives. The parent's progress added here is removed in
        // closeRefreshIcon.
        binding.headerContainer.visibility = View.INVISIBLE
        binding.refreshLayout.visibility = View.GONE
        binding.emptyRefreshLayout.visibility = View.GONE
        binding.totalCount.visibility = View.INVISIBLE
    }

    /**
     * リフレッシュアイコンを非表示にするコールバック
     */
    override fun closeRefreshIcon() {
        (parentFragment as? YLRootFragment)?.removeProgress()
        // Both refresh layouts are reset, because either one may have started the refresh
        // depending on whether the list was empty.
        binding.refreshLayout.isRefreshing = false
        binding.emptyRefreshLayout.isRefreshing = false
    }

    /**
     * ImageUpアイコンのアニメーションを消すコールバック。
     */
    override fun removeAnimationView() {
        // スクロールしてある場合はImageUpを表示
        val layoutManager = binding.list.layoutManager as GridLayoutManager
        // Shows the up-arrow again only if the list is scrolled past its first item.
        val itemPosition : Int = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (0 < itemPosition) {
            binding.upwardsArrow.visibility = View.VISIBLE
        }
    }

    /**
     * 検索条件変更時に商品情報を再検索する。
     */
    override fun changeSearchParam(searchParam: YLEcConnectSearchParamData) {
        // Called from the search screen. The lists are hidden, then the search restarts with the
        // new parameters.
        hideListViews()
        viewModel?.startSearchItemList(searchParam)
    }

    /**
     * Appends a loaded page to the current results and refreshes all cells.
     */
    override fun addSearchItemList(list: List<YLEcConnectCell>) {
        this.adapter?.itemList?.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Cart and filter buttons are enabled or disabled together.
     */
    override fun controlViewEnable(enable: Boolean) {
        binding.cartButton.isEnabled = enable
        binding.filterButton.isEnabled = enable
    }

    /**
     * 詳細画面に遷移するためのコールバックINNER
     */
    override fun openEcConnectDetail(view: View, detailArgs: Bundle) {
        //トランザクションしていれば何もしない
        if (isChanging) {
            return
        }
        // The flag blocks a second detail or search transition. For the detail screen it is
        // cleared only when the detail calls onCloseDetail.
        isChanging = true

        //パーマリンクを渡す
        if (tabbarEntry != null) {
            // The tab entry is passed as JSON in the detail arguments under "entry".
            detailArgs.putString("entry", YLGsonUtil.gson().toJson(tabbarEntry))
        }

        // This fragment is passed for two listener parameters of the detail screen.
        val detailFragment = YLEcConnectDetailFragment.newInstance(
                repository,
                detailArgs,
                this,
                this
        ).apply {
            enterTransition = Slide()
        }

        //detailの表示時には必要ないので非表示
        bottomContainer?.let {
            // A positive translationY means the bottom container is already moved off its resting
            // place, so it is just set GONE. Otherwise it fades out first and then becomes GONE.
            if (0 < it.translationY) {
                (activity as? YLMainActivity)?.let {
                    it.setBottomContainerVisibility(View.GONE)
                }
            } else {
                YLAnimationUtil.fadeOut(it, object: YLAnimationUtil.AnimationEndListener() {
                    override fun onAnimationEnd(animation: Animation) {
                        (activity as? YLMainActivity)?.let { activity ->
                            activity.setBottomContainerVisibility(View.GONE)
                        }
                    }
                })
            }
        }
        // The parent's content area is replaced and the transaction goes on its back stack under
        // "detail", so back returns to this list.
        parentFragment?.let {
            it.childFragmentManager.beginTransaction().apply {
                replace(R.id.content_fragment, detailFragment)
                addToBackStack("detail")
            }.commit()
        }
    }

    /**
     * Opens the search screen in the parent's content area with the current search data. Here
     * isChanging is cleared by a 500 ms timer rather than by a callback from the search screen.
     */
    override fun openEcConnectSearch(searchData: YLEcConnectSearchParamData, paramData: QueryParamInfo?) {
        //トランザクションしていれば何もしない
        if (isChanging) {
            return
        }
        isChanging = true
        val searchFragment = YLEcConnectSearchFragment.newInstance(
                repository,
                searchData,
                paramData,
                this
        ).apply {
            enterTransition = Slide()
            //パーマリンクを渡す
            this@YLEcConnectListFragment.tabbarEntry?.let {
                // The entry JSON is added to any arguments newInstance already set, instead of
                // replacing them.
                val bundle = arguments ?: Bundle()
                val gson = YLGsonUtil.gson()
                bundle.putString("entry", gson.toJson(it))
                arguments = bundle
            }
        }
        //RootFragmentに張り付ける
        parentFragment?.let {
            it.childFragmentManager.beginTransaction().apply {
                replace(R.id.content_fragment, searchFragment)
                addToBackStack(null)
            }.commit()
        }
        // Handler() uses the calling thread's looper, so the flag is reset on the main thread 500
        // ms after the transaction is committed.
        Handler().postDelayed({
            isChanging = false
        }, 500)
    }

    /**
     * Opens the cart URL through the redirect config as an entry built from that URL. Nothing
     * happens outside YLMainActivity.
     */
    override fun openCartWeb(url: String) {
        (activity as? YLMainActivity)?.let {
            YLRedirectConfig.from(it)
                    .fakeEntry(url)
                    .redirect()
        }
    }

    /**
     * Called by the detail screen when it closes, which allows the next transition.
     */
    override fun onCloseDetail() {
        isChanging = false
    }

    /**
     * Favorites may have changed on the detail screen, so the set is reloaded and the observer
     * refreshes the cells.
     */
    override fun onChangeFavorite() {
        viewModel?.loadFavoriteSet()
    }

    /**
     * アニメーションボタン移動
     */
    //アニメーションボタン　タップ
    override fun scrollToTop() {
        // Scrolls to the top only when the list is past its first item. isSmoothScrolling keeps
        // the arrow from reappearing until the scroll is idle.
        val layoutManager  = binding.list.layoutManager  as GridLayoutManager
        val itemFirstPos : Int = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (0 < itemFirstPos) {
            isSmoothScrolling = true
            binding.list.smoothScrollToPosition(0)
            binding.upwardsArrow.visibility = View.GONE
        }
    }

    /**
     * This screen asks for no extra tab-bar margin when shown in a scroll menu.
     */
    override fun needsScrollMenuTabBarMargin(): Boolean {
        return false
    }

    /**
     * It also asks for no extra navigation-bar margin in a scroll menu.
     */
    override fun needsScrollMenuNavigationBarMargin(): Boolean {
        return false
    }

    /**
     * Acts only when visibility actually changes. Becoming visible aligns the content and resends
     * the cached screen view if both cached strings are non-empty. Becoming hidden removes the
     * content navigation bar in scroll-menu mode.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isUserVisible != isVisibleToUser) {
            isUserVisible = isVisibleToUser
            val activity = activity
            if (activity is YLMainActivity) {
                val mainActivity: YLMainActivity = activity
                if (isVisibleToUser) {
                    mainActivity.setContentAlignParentVertical(true, true)
                    if (0 < screenTitle.length && 0 < screenNameId.length) {
                        sendScreen(screenTitle, screenNameId)
                    }
                } else {
                    mainActivity.removeContentNavigationBar(null, null, true)
                }
            }
        }
    }

    /**
     * Outside a scroll menu the screen is always sent. Inside one it is sent only while visible.
     * The title and id are cached either way, so a hidden scroll-menu page sends them later from
     * setUserVisibleHint.
     */
    override fun sendScreen(title: String, screenNameId: String) {
        if (!isInScrollMenu || isUserVisible) {
            activity?.let {
                YLAnalytics.sendScreenTrackingForEcMaster(
                        it,
                        title,
                        tabbarEntry.id,
                        screenNameId)
            }
        }
        //表示時に再送するため退避
        this.screenTitle = title
        this.screenNameId = screenNameId
    }

    /**
     * リスト要素
     */
    class ItemListAdapter: RecyclerView.Adapter<GridViewHolder>() {

        companion object {
            private val TAG = ItemListAdapter::class.java.simpleName
        }

        /**
         * Filled by the product observer, extended by addSearchItemList, and read by the paging
         * check in onScrolled.
         */
        var itemList: MutableList<YLEcConnectCell> = mutableListOf()

        /**
         * Null until the first favorite-set emission. While it is null, no cell is marked favorite
         * and favorite clicks leave it untouched.
         */
        var favoriteSet: MutableSet<String>? = null

        /** 外観定義*/
        var appearance: ListAppearanceInfo.ListCellAppearance? = null

        /** カラム列数､リスト初期化時に必ずセットされる*/
        var gridSpanCount: Int = 3

        /** ヘッダー分余白を増やす(px)*/
        var headerAddMargin: Int = 0

        override fun getItemCount(): Int = itemList.size

        /**
         * Binds one cell: favorite state, image ratio, image, badges, text appearance and the
         * header margin for the first row. Every view property is reset here because holders are
         * recycled.
         */
        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            val binding: CellEcConnectListGridBinding? = holder.binding
            val cellAppearance = appearance

            binding?.let {
                //お気に入りアニメーション
                binding.favorite.setLottieAnimationAssets("lottie_heart_on.json", "lottie_heart_off.json")

                // favoriteView points at the view of whichever holder last bound this item.
                itemList[position].also { cellData ->
                    cellData.favoriteView = it.favorite

                    (it.root as? ConstraintLayout)?.let { root ->
                        //基準ビューにViewのコンテナ設定
                        ConstraintSet().apply {
                            //初期の制限条件を取得
                            clone(root)
                            //画像サイズ1:1･レイアウト倍率の設定に従う
                            setDimensionRatio(R.id.item_image, cellAppearance?.thumbnailRatio ?: "H,1:1")
                            // With no cell appearance, "H,1:1" tells ConstraintLayout to take the
                            // height from the width at a 1:1 ratio, for both the image and its
                            // skeleton.
                            setDimensionRatio(R.id.skeleton_image, cellAppearance?.thumbnailRatio ?: "H,1:1")
                            applyTo(root)
                        }
                    }

                    //お気に入り判定
                    cellData.isFavorite = (null != favoriteSet) && favoriteSet!!.contains(cellData.favoriteId)

                    it.item = cellData
                    //画像をセット
                    YLGlideSupport.with(it.root.context)
                        .fitCenterWithFadeIn(cellData.imageUrl, it.itemImage)
                    //NEWアイコン
                    it.newIcon.visibility = if (cellData.isNew) View.VISIBLE else View.GONE
                    //SALEアイコン
                    it.saleIcon.visibility = if (cellData.isSale) View.VISIBLE else View.GONE
                    //お気に入り
                    it.favorite.tag = cellData.id
                    //お気に入り　タップ
                    it.favorite.setOnClickListener(object: View.OnClickListener {
                        // The status is toggled through the cell data, and then favoriteSet is
                        // updated according to isFavorite.
                        override fun onClick(v: View?) {
                            cellData.changeFavoriteStatus()
                            //一覧で編集した場合、お気に入りIDを更新
                            if (cellData.isFavorite && null != favoriteSet) {
                                favoriteSet!!.remove(cellData.favoriteId)
                            } else if (! cellData.isFavorite && null != favoriteSet) {
                                favoriteSet!!.add(cellData.favoriteId)
                            }
                        }
                    })

                    //外観設定
                    cellAppearance?.let {
                        // Brand, name, price and tax label styles come from the cell appearance.
                        // The tax label call passes true.
                        it.brandNameAppearance.attachAppearance(binding.itemSubName)
                        it.nameAppearance.attachAppearance(binding.itemName)
                        it.priceAppearance.attachAppearance(binding.itemPrice)
                        it.priceAppearance.attachAppearance(binding.taxLabel, true) //税表記のみID設定

                        // Sale cells override the price and tax label color with the sale color.
                        if (cellData.isSale) {
                            binding.itemPrice.setTextColor(it.priceAppearance.saleFontColor)
                            binding.taxLabel.setTextColor(it.priceAppearance.saleFontColor)
                        }
                    }
                }

                // Positions in the first row, 0 to gridSpanCount-1, get a top margin equal to the
                // header height. For example, with 3 columns that is positions 0, 1 and 2. All
                // other cells have the margin reset, since a recycled view may carry the old one.
                val isHeaderRegion = position in 0..(gridSpanCount-1)
                if (isHeaderRegion) {
                    //ヘッダー分余白を作る
                    it.root.setMargin(0, headerAddMargin, 0, 0)
                } else {
                    //余白をリセット
                    it.root.setMargin(0, 0, 0, 0)
                }
            }
        }

        /**
         * Inflates one grid cell. Its binding is created in GridViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            return GridViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_ec_connect_list_grid, parent, false))
        }

    }

    /**
     * リスト要素ホルダー
     */
    class GridViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val binding: CellEcConnectListGridBinding?

        init {
            // DataBindingUtil.bind returns the binding generated for the cell layout, or null if
            // the view is not a data-binding layout.
            binding = DataBindingUtil.bind(itemView) as CellEcConnectListGridBinding?
        }
    }

    //グリッドのスペースによって枠を合わせる
    class GridItemDecoration(private val gridCount: Int, val dp: Float): RecyclerView.ItemDecoration() {

        /**
         * Spaces columns with a base margin of 4 dp. The 1-based column c = position % gridCount +
         * 1 gets left (c-1)*margin/gridCount and right (gridCount-c)*margin/gridCount, so every
         * cell loses the same total width. Example: 3 columns at density 2 gives margin 8, so
         * column 1 gets 0/5, column 2 gets 2/2 and column 3 gets 5/0 after truncation. Position -1
         * gives c = 0, so left 0 and right margin.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            //基準マージン
            val margin: Float = dp * 4
            val position = parent.getChildAdapterPosition(view)

            //左余白
            val left: Int = position % gridCount + 1
            outRect.left = if (1 >= left) 0 else { ((left - 1) * margin / gridCount).toInt() }

            //右余白
            outRect.right = if (gridCount <= left) {
                0
            } else {
                (margin * (gridCount - left) / gridCount).toInt()
            }
        }
    }
}
