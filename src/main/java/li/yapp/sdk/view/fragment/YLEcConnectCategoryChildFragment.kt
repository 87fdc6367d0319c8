/*
 * One level of a category picker, created by its owner through newInstance. newInstance writes the
 * chosen category, the deepest opened category, this level's category, its position and a listener
 * straight into fields. The view model is built lazily from categoryInfo, position and this
 * fragment as its callback, so those fields must be set before the view is first made.
 * onCreateView wires the buttons and the parent row to view model handlers and binds its title,
 * parent and subcategory LiveData to the views. updateCategories then copies the chosen and
 * deepest categories into the view model and asks it to rebuild. The view model's Callback calls
 * are forwarded unchanged to the listener.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.data.YLEcConnectCategoryChildCell
import li.yapp.sdk.viewmodel.fragment.YLEcConnectCategoryChildViewModel

/**
 * One level of the category pager: the parent category of this level (choosing it searches the
 * whole parent) and its subcategories (choosing one opens its level, or searches it when it has
 * none). A page stays hidden until the pager shows it with [showView].
 */
class YLEcConnectCategoryChildFragment : YLBaseFragment(), YLEcConnectCategoryChildViewModel.Callback {

    /**
     * Each call arrives from the view model's callback of the same name, except closeView, which
     * arrives here as closeCategory.
     */
    interface CategorySelectListener {
        fun selectCategory(category: QueryParamInfo.Category, goChild: Boolean)
        fun backCategory(position: Int)
        fun closeCategory()
    }

    companion object {
        private val TAG = YLEcConnectCategoryChildFragment::class.java.simpleName

        fun newInstance(
            selectCategory: QueryParamInfo.Category,
            lastCategory: QueryParamInfo.Category,
            categoryInfo: QueryParamInfo.Category,
            position: Int,
            listener: CategorySelectListener
        ): YLEcConnectCategoryChildFragment =
            YLEcConnectCategoryChildFragment().apply {
                this.selectCategory = selectCategory
                this.lastCategory = lastCategory
                this.categoryInfo = categoryInfo
                this.position = position
                this.listener = listener
            }
    }

    /** The category chosen so far */
    var selectCategory: QueryParamInfo.Category? = null

    /** The deepest category opened, whose breadcrumb leads to this level */
    var lastCategory: QueryParamInfo.Category? = null

    /**
     * Read by the lazy viewModel on its first use, so newInstance must set it before onCreateView.
     */
    private lateinit var categoryInfo: QueryParamInfo.Category
    private var position = 0
    private lateinit var listener: CategorySelectListener
    /**
     * Remembers a showView or hideView that came while no view existed, so the view made later
     * starts in that state.
     */
    private var isShown = false
    private val adapter = ChildCategoryAdapter()

    /**
     * First touched in onCreateView, because reloadData reaches it only once a view exists.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, YLEcConnectCategoryChildViewModel.Factory(categoryInfo, position, this))
            .get(YLEcConnectCategoryChildViewModel::class.java)
    }

    /**
     * Unlike the other views it is a field, released in onDestroyView.
     */
    private var parentIcon: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ec_connect_category_child, container, false)
        // INVISIBLE rather than GONE, so a hidden page keeps its layout size.
        view.visibility = if (isShown) View.VISIBLE else View.INVISIBLE
        view.findViewById<View>(R.id.back_button).setOnClickListener { viewModel.onBackClick() }
        view.findViewById<View>(R.id.close_button).setOnClickListener { viewModel.onCloseClick() }
        view.findViewById<View>(R.id.parent_category_container).setOnClickListener { viewModel.onClickParentCategory() }
        view.findViewById<RecyclerView>(R.id.list).adapter = adapter
        val title = view.findViewById<TextView>(R.id.category_title)
        val parentName = view.findViewById<TextView>(R.id.parent_category_name)
        parentIcon = view.findViewById(R.id.parent_category_icon)
        viewModel.categoryTitle.observe(viewLifecycleOwner, Observer { title.text = it })
        viewModel.parentCategory.observe(viewLifecycleOwner, Observer { parent ->
            parentName.text = parent?.let { getString(R.string.ec_connect_search_category_all_of, it.label) } ?: ""
            // Read from the view model each time the parent changes, not observed on its own.
            parentIcon?.visibility = viewModel.iconVisibility
        })
        viewModel.childCategory.observe(viewLifecycleOwner, Observer {
            // A null list shows no rows.
            adapter.cells = it ?: emptyList()
            adapter.notifyDataSetChanged()
        })
        updateCategories()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        parentIcon = null
    }

    /**
     * Builds this level again from [selectCategory] and [lastCategory] once its view is there
     * (onCreateView builds it otherwise).
     */
    override fun reloadData() {
        // Before the view exists there are no observers, and onCreateView calls updateCategories
        // itself.
        if (view != null) {
            updateCategories()
        }
    }

    /**
     * Takes taps again: the view model takes only one per build.
     */
    private fun updateCategories() {
        // Copied on every build, so values the owner sets on the public fields after creation
        // still reach the view model.
        viewModel.selectCategory = selectCategory
        viewModel.lastCategory = lastCategory
        viewModel.isClickingButton = false
        viewModel.updateParentCategory()
    }

    fun showView() {
        isShown = true
        view?.visibility = View.VISIBLE
    }

    fun hideView() {
        isShown = false
        view?.visibility = View.INVISIBLE
    }

    override fun selectCategory(category: QueryParamInfo.Category, goChild: Boolean) {
        listener.selectCategory(category, goChild)
    }

    override fun backCategory(position: Int) {
        listener.backCategory(position)
    }

    override fun closeView() {
        listener.closeCategory()
    }

    /**
     * Finds the name text and the subcategory marker once per row view.
     */
    class ChildCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.category_name)
        val childIcon: View = view.findViewById(R.id.child_icon)
    }

    class ChildCategoryAdapter : RecyclerView.Adapter<ChildCategoryViewHolder>() {
        var cells: List<YLEcConnectCategoryChildCell> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildCategoryViewHolder =
            ChildCategoryViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_ec_connect_category_child, parent, false))

        override fun getItemCount(): Int = cells.size

        override fun onBindViewHolder(holder: ChildCategoryViewHolder, position: Int) {
            val cell = cells[position]
            holder.name.text = cell.category.label
            // Each cell carries its own text color.
            holder.name.setTextColor(cell.textColor)
            // a subcategory with its own subcategories opens a further level
            holder.childIcon.visibility = if (cell.category.children.isEmpty()) View.GONE else View.VISIBLE
            // The tap is handled by the cell itself, not by the adapter.
            holder.itemView.setOnClickListener { cell.onClickCategory() }
        }
    }
}
