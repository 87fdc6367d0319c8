package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.CellCouponBinding
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.data.YLCouponCell
import li.yapp.sdk.util.YLSnackbarUtil
import li.yapp.sdk.view.activity.YLFragmentActivity
import li.yapp.sdk.viewmodel.fragment.YLCouponViewModel

/**
 * The coupon list screen: the coupons of the coupon feed at the screen's link, each with its image (or its
 * generated background with the title on it), its expiry, its used row, the masks over a used coupon or a coupon
 * that needs a registration, and its favorite button. Tapping a coupon opens its detail (its own link); tapping a
 * coupon under the registration message opens the feed's link instead, when it has one. The list loads again each
 * time the screen's view is made, so a coupon used in its detail shows used on the way back.
 */
class YLCouponFragment : YLBaseFragment() {

    private lateinit var viewModel: YLCouponViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The coupon component gives this screen its members and its view model's use case.
        val component = (requireActivity().application as YLApplication).applicationComponent
            .couponComponentFactory().create()
        component.inject(this)
        viewModel = ViewModelProvider(this, component.viewModelFactory()).get(YLCouponViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_coupon, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = CouponAdapter(viewLifecycleOwner, viewModel) { cell -> open(cell) }
        view.findViewById<RecyclerView>(R.id.coupon_list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewModel.cells.observe(viewLifecycleOwner, Observer { cells ->
            adapter.cells = cells.orEmpty()
            adapter.notifyDataSetChanged()
        })
        viewModel.title.observe(viewLifecycleOwner, Observer { title -> showTitle(title) })
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { message ->
            if (!message.isNullOrEmpty()) {
                YLSnackbarUtil.createSnackbar(view, message).show()
            }
        })

        reloadData()
    }

    override fun reloadData() {
        val url = tabbarLink?._href
        if (!url.isNullOrEmpty()) {
            viewModel.reload(url)
        }
    }

    /**
     * The feed's title becomes the screen's navigation title when the screen was opened without one.
     */
    private fun showTitle(title: String?) {
        val arguments = arguments ?: return
        if (title.isNullOrEmpty() || !arguments.getString(YLRouter.ARG_NAVIGATION_TITLE).isNullOrEmpty()) {
            return
        }
        arguments.putString(YLRouter.ARG_NAVIGATION_TITLE, title)
        if (isResumed) {
            (activity as? YLFragmentActivity)?.setNavigationTitle(title)
        }
    }

    /**
     * Opens the detail of the coupon of [cell], titled with the coupon's title; the registration link when the
     * coupon waits for a registration.
     */
    private fun open(cell: YLCouponCell) {
        if (cell.registrationVisibility.value == View.VISIBLE) {
            cell.links.firstOrNull()?.let {
                YLRedirectConfig.from(this).fakeEntry(it).redirect()
            }
            return
        }
        if (cell.link._href.isEmpty()) {
            return
        }
        YLRedirectConfig.from(this)
            .fakeEntry(cell.link.copy(_title = cell.title.value ?: ""))
            .redirect()
    }

    class CouponViewHolder(val binding: CellCouponBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The coupons' cells, each bound to its coupon and to the view model (for the favorites).
     */
    class CouponAdapter(
        private val lifecycleOwner: LifecycleOwner,
        private val viewModel: YLCouponViewModel,
        private val onClick: (YLCouponCell) -> Unit
    ) : RecyclerView.Adapter<CouponViewHolder>() {

        var cells: List<YLCouponCell> = listOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
            val binding = CellCouponBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.lifecycleOwner = lifecycleOwner
            binding.viewModel = viewModel
            return CouponViewHolder(binding)
        }

        override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
            val cell = cells[position]
            holder.binding.cell = cell
            holder.binding.executePendingBindings()
            holder.binding.root.setOnClickListener { onClick(cell) }
        }

        override fun getItemCount(): Int = cells.size
    }
}
