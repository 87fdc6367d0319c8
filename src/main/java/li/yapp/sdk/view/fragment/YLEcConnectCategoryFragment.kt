/*
 * Shows a category hierarchy in a pager that cannot be swiped, and moves between pages only from
 * code; the page index comes from breadcrumb lengths. The ViewModel and the child pages report
 * user actions through the Callback methods. goChild moves the pager forward and refreshes the
 * current page. backCategory and the back key move one page left, and changeParam hands the chosen
 * category to the listener before closing. newInstance must set the fields before onCreateView
 * reads them and first creates the lazy ViewModel. The isChanging flag is shared by backCategory,
 * closeCategory and the key handler so that they do not overlap.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.transition.Slide
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentEcConnectCategoryBinding
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo.Category
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.viewmodel.fragment.YLEcConnectCategoryViewModel

/**
 * カテゴリリスト画面フラグメント
 */
class YLEcConnectCategoryFragment : YLBaseFragment(), YLEcConnectCategoryViewModel.Callback {

    /**
     * CATEGORY_PAGE_MAX fixes the adapter's page count at 20 whatever the depth of the hierarchy.
     */
    internal companion object {
        /** ログタグ */
        private val TAG = YLEcConnectCategoryFragment::class.java.simpleName

        /**
         * 画面の最大数（表示のみ）
         */
        const val CATEGORY_PAGE_MAX = 20

        /**
         * [YLEcConnectCategoryFragment] インスタンスの初期化
         */
        fun newInstance(
            selectCategory: Category,
            categoryInfo: Category,
            listener: YLEcConnectSearchSelectFragment.SearchParamChangeListener
        ): YLEcConnectCategoryFragment =
            YLEcConnectCategoryFragment().apply {
                // Pages slide in from the end edge when this fragment enters.
                enterTransition = Slide(Gravity.END)
                // The values are stored on the instance rather than in a Bundle, so a fragment
                // recreated by the system has them uninitialized; onCreate and onCreateView check
                // categoryInfo for that case.
                this.selectCategory = selectCategory
                this.categoryInfo = categoryInfo
                this.listener = listener
            }
    }


    /** バインディングオブジェクト */
    lateinit var binding: FragmentEcConnectCategoryBinding

    /** ViewModel */
    val viewModel by lazy {
        // Created on first access, which happens in onCreateView when the adapter is built;
        // selectCategory must be set by then or the lateinit read throws. The fragment itself is
        // passed as the ViewModel's callback.
        ViewModelProviders.of(this, YLEcConnectCategoryViewModel.Factory(selectCategory, this))
            .get(YLEcConnectCategoryViewModel::class.java)
    }

    /** カテゴリリストパラメータ */
    lateinit var selectCategory: Category

    /** カテゴリオブジェクト */
    lateinit var categoryInfo: Category

    /** カテゴリリストアダプター */
    private var categoryPagerAdapter: CategoryPagerAdapter? = null

    /** 検索パラメータ変更リスナ */
    lateinit var listener: YLEcConnectSearchSelectFragment.SearchParamChangeListener

    /** カテゴリ切替フラグ */
    private var isChanging: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recreated without what newInstance set, its pages are not restored either.
        super.onCreate(if (::categoryInfo.isInitialized) savedInstanceState else null)
    }

    /**
     * [Fragment.onCreateView] の処理をオーバーライド
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Recreated (after a rotation) without what newInstance set: the screen goes back instead.
        if (!::categoryInfo.isInitialized) {
            // On this path no binding, adapter or ViewModel is created.
            fragmentManager?.popBackStack()
            return null
        }
        // ViewBinding初期化
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_ec_connect_category, container, false
        )

        // カテゴリリストアダプター設定
        categoryPagerAdapter =
            CategoryPagerAdapter(childFragmentManager, categoryInfo, selectCategory, selectCategory, viewModel)

        // カテゴリリスト設定
        binding.categoryPager.adapter = categoryPagerAdapter
        // カテゴリリスト最大数（表示のみ）
        var maxPosition = selectCategory.idBreadCrumb.size
        // 子カテゴリがない場合
        if (selectCategory.children.isEmpty()) {
            // Example: with a breadcrumb of 3 ids, the pager opens on page 1 when the selected
            // category has no children and on page 2 when it has some.
            maxPosition -= 2
        } else {
            // 子カテゴリがある場合
            maxPosition -= 1
        }

        // カテゴリリストの表示位置
        binding.categoryPager.setCurrentItem(maxPosition, false)
        // カテゴリリストのスクロール禁止
        binding.categoryPager.setScrollable(false)
        (categoryPagerAdapter?.instantiateItem(
            binding.categoryPager,
            maxPosition
        ) as? YLEcConnectCategoryChildFragment)?.showView()

        // 端末の戻るボタン押下処理実装
        with(binding.root) {
            // The root must hold focus for its key listener to receive the hardware back key.
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { _, keyCode, keyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the key-down event is handled; the matching key-up falls through to
                    // false.
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        // カテゴリ切替中ではない場合
                        if (!isChanging && binding.categoryPager.currentItem <= 0) {
                            // At page 0 the whole screen closes, but only when no switch is
                            // running; above page 0 the pager steps back one page, and
                            // backCategory returns early if a switch is running.
                            closeCategory()
                        } else if (binding.categoryPager.currentItem > 0) {
                            backCategory(binding.categoryPager.currentItem - 1)
                        }
                        // The key-down is consumed even when neither branch runs, so it does not
                        // reach the host while this view has focus.
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }
        }

        return binding.root
    }

    /**
     * カテゴリパラメータ変更.
     *
     * @param category カテゴリリスト
     */
    override fun changeParam(category: Category) {
        // カテゴリパラメータを変更
        listener.changeParam(category)
        // カテゴリリスト画面を閉じる
        closeCategory()
    }

    /**
     * 子カテゴリリスト画面を開く.
     *
     * @param select 選択されたカテゴリ
     * @param parent 親カテゴリ
     */
    override fun goChild(select: Category, parent: Category) {
        // Does nothing before onCreateView has built the adapter.
        categoryPagerAdapter?.let { adapter ->

            // 新しいカテゴリを追加
            adapter.selectCategory = select
            // Updating the adapter first means pages created later by getItem receive the new
            // selection and parent.
            adapter.lastCategory = parent
            with(binding.categoryPager) {
                // Example: a parent whose breadcrumb holds 2 ids moves the pager to page 1 with a
                // smooth scroll.
                setCurrentItem(parent.idBreadCrumb.size - 1, true)
            }

            // 現在のフラグメントを取得
            adapter.currentFragment?.let { fragment ->
                fragment.showView()
                // currentFragment is the page that setPrimaryItem last reported; both categories
                // are set before reloadData so the reload uses them.
                fragment.selectCategory = select
                fragment.lastCategory = parent
                fragment.reloadData()
            }
        }
    }

    /**
     * 親カテゴリリスト画面を開く.
     *
     * @param position カテゴリリストのポジション
     */
    override fun backCategory(position: Int) {
        // While another switch is running, this call does nothing.
        if (isChanging) {
            return
        }

        // カテゴリ切替中
        isChanging = true

        // 1つ上の階層を開く
        (categoryPagerAdapter?.instantiateItem(binding.categoryPager, position) as? YLEcConnectCategoryChildFragment)?.let { fragment ->
            fragment.showView()
            // The target page is looked up or created, then refreshed, before the pager scrolls to
            // it.
            fragment.reloadData()
        }

        binding.categoryPager.setCurrentItem(position, true)

        // カテゴリ切替終了
        isChanging = false
    }

    /**
     * カテゴリリスト画面を閉じる.
     */
    override fun closeCategory() {
        // isChanging is not cleared on this path, so once closing starts, every later backCategory
        // and closeCategory call returns early.
        if (isChanging) {
            return
        }

        // カテゴリ切替中
        isChanging = true

        // 現在表示されているカテゴリが最上位の階層ではない場合
        if (binding.categoryPager.currentItem > 0) {
            // 1つ上の階層の表示オフに切り替え
            (categoryPagerAdapter?.instantiateItem(
                binding.categoryPager,
                binding.categoryPager.currentItem - 1
            ) as? YLEcConnectCategoryChildFragment)?.hideView()
        }

        // カテゴリリスト画面を閉じる
        fragmentManager?.popBackStack()
    }

    /**
     * カテゴリリストアダプター
     *
     * @property selectCategory カテゴリリスト選択の項目
     * @property categoryInfo カテゴリオブジェクト
     */
    internal class CategoryPagerAdapter(
        fm: FragmentManager,
        private val categoryInfo: Category,
        var selectCategory: Category,
        var lastCategory: Category,
        val listener: YLEcConnectCategoryChildFragment.CategorySelectListener
    ) : FragmentStatePagerAdapter(fm) {

        /** 現在選択中のカテゴリフラグメント */
        var currentFragment: YLEcConnectCategoryChildFragment? = null

        /**
         * [FragmentStatePagerAdapter.setPrimaryItem] の処理をオーバーライド
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            // 現在選択中のカテゴリフラグメント更新
            currentFragment = `object` as? YLEcConnectCategoryChildFragment
            // The cast yields null for any page that is not a YLEcConnectCategoryChildFragment,
            // which leaves goChild with nothing to refresh.
            super.setPrimaryItem(container, position, `object`)
        }

        /**
         * [FragmentStatePagerAdapter.getItem] の処理をオーバーライド
         */
        override fun getItem(position: Int): YLEcConnectCategoryChildFragment =
            YLEcConnectCategoryChildFragment.newInstance(
                selectCategory,
                lastCategory,
                categoryInfo,
                position,
                listener
            )

        /**
         * [FragmentStatePagerAdapter.getCount] の処理をオーバーライド
         */
        override fun getCount(): Int = CATEGORY_PAGE_MAX

        private companion object {

            /** ログタグ */
            val TAG: String = CategoryPagerAdapter::class.java.simpleName
        }
    }
}
