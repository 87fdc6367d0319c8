/*
 * Screen listing the choices for one search parameter, backed by a view model built from the
 * title, the current selection and the child params. It must be created through newInstance, which
 * sets the factory, listener and adapter that the lifecycle methods need before the view model is
 * first read. onCreateView attaches the adapter, and onActivityCreated binds the view model and
 * copies each non-null selectList into the adapter. The view model reaches back through this
 * fragment as its Callback to pop the screen or to report a choice to the listener.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import li.yapp.sdk.R
import li.yapp.sdk.databinding.CellEcConnectSearchChildBinding
import li.yapp.sdk.databinding.FragmentEcConnectSearchSelectBinding
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.data.YLEcConnectSearchSelectCell
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.viewmodel.fragment.YLEcConnectSearchSelectViewModel

/**
 * 商品検索時の要素（価格やカラー名など）を選択する画面。
 */
class YLEcConnectSearchSelectFragment : YLBaseFragment(), YLEcConnectSearchSelectViewModel.Callback {

    companion object {
        val TAG : String = YLEcConnectSearchSelectFragment::class.java.simpleName
        fun newInstance(
                title: String,
                selectItem: QueryParamInfo.BaseParam?,
                children: List<QueryParamInfo.BaseParam>,
                listener: SearchParamChangeListener) : YLEcConnectSearchSelectFragment
        {
            val fragment = YLEcConnectSearchSelectFragment()
            // The fragment slides in from the end edge when it is added.
            fragment.enterTransition = Slide(Gravity.END)

            // This fragment is passed as the view model's Callback, so popBack and changeParam
            // below are how the view model acts on the screen.
            fragment.factory = YLEcConnectSearchSelectViewModel.Factory(title, selectItem, children, fragment)
            fragment.listener = listener
            fragment.adapter = SearchChildAdapter()
            return fragment
        }
    }

    /**
     * Receives the parameter the user picked; it is called just before this screen pops itself.
     */
    interface SearchParamChangeListener {
        fun changeParam(item: QueryParamInfo.BaseParam)
    }

    /* ----------------------------------------
     * プロパティ
     * ---------------------------------------- */
    private val viewModel by lazy { ViewModelProviders.of(this, factory).get(YLEcConnectSearchSelectViewModel::class.java) }
    /**
     * Only newInstance sets this; the lazy viewModel reads it on first access, so that access must
     * not happen before it is set.
     */
    private lateinit var factory : YLEcConnectSearchSelectViewModel.Factory
    private lateinit var listener : SearchParamChangeListener
    private lateinit var adapter : SearchChildAdapter
    private lateinit var binding : FragmentEcConnectSearchSelectBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a factory, onCreateView returned null and binding was never assigned, so
        // touching binding here would throw.
        if (!::factory.isInitialized) return
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // viewModelの変化を購読
        viewModel.selectList.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                // Each emission replaces the whole list and redraws it; the old and new lists are
                // not diffed.
                adapter.children = list
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Recreated (after a rotation) without what newInstance set: the screen goes back instead.
        if (!::factory.isInitialized) {
            fragmentManager?.popBackStack()
            return null
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ec_connect_search_select, container, false)

        binding.list.apply {
            adapter = this@YLEcConnectSearchSelectFragment.adapter
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Returning here keeps the lazy viewModel from being created without a factory.
        if (!::factory.isInitialized) return
        viewModel.selectList.apply {
            removeObservers(this@YLEcConnectSearchSelectFragment)
        }
    }

    /**
     * 画面を戻す。
     */
    override fun popBack() {
        fragmentManager?.popBackStack()
    }

    /**
     * 項目を選択したときの処理。
     */
    override fun changeParam(item: QueryParamInfo.BaseParam) {
        // The listener is told about the item first, and only then is the screen removed.
        listener.changeParam(item)
        fragmentManager?.popBackStack()
    }

    class SearchChildViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        /**
         * This binding is nullable, and a null binding makes onBindViewHolder skip the row.
         */
        val binding : CellEcConnectSearchChildBinding? = DataBindingUtil.bind(view)
    }

    class SearchChildAdapter : RecyclerView.Adapter<SearchChildViewHolder>() {

        companion object {
            val TAG : String = SearchChildAdapter::class.java.simpleName
        }

        /* ----------------------------------------
         * プロパティ
         * ---------------------------------------- */
        var children : List<YLEcConnectSearchSelectCell> = listOf()

        override fun onBindViewHolder(holder: SearchChildViewHolder, position: Int) {
            val binding = holder.binding ?: return
            // apply changes the cell object held in children itself, so the label stays set on
            // that object.
            binding.item = children[position].apply {
                // 未選択時のテキストを設定する
                if (position == 0) {
                    noSelectLabel = when (child) {
                        is QueryParamInfo.Color -> binding.root.resources.getString(R.string.ec_connect_search_color_noselect)
                        is QueryParamInfo.Size -> binding.root.resources.getString(R.string.ec_connect_search_size_noselect)
                        is QueryParamInfo.Price -> binding.root.resources.getString(R.string.ec_connect_search_not_select_label)
                        else -> ""
                    }
                }
            }
            // アイコン画像の設定
            if (children[position].getChildImage().isNotEmpty()) {
                // The icon is loaded only when the image path is non-empty, and it is fitted to
                // the centre of the view.
                YLGlideSupport.with(binding.iconImage.context)
                        .fitCenter(children[position].getChildImage(), binding.iconImage, null, null)
            }
        }

        override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : SearchChildViewHolder {
            return SearchChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_ec_connect_search_child, parent, false))
        }

        override fun getItemCount() : Int {
            return children.size
        }
    }
}
