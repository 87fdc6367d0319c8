package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.CellCouponDetailInformationBinding
import li.yapp.sdk.databinding.FragmentCouponDetailBinding
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.data.YLCouponDetailInformationCell
import li.yapp.sdk.util.YLSnackbarUtil
import li.yapp.sdk.view.activity.YLFragmentActivity
import li.yapp.sdk.viewmodel.fragment.YLCouponDetailViewModel

/**
 * The coupon detail screen: the coupon of the detail document at the screen's link (its image or generated
 * background, title, expiry or used row, running countdown), its information blocks, its favorite button and its
 * use button. The use button asks for a confirmation first (the detail's confirmation texts); a confirmed use goes
 * to the server and the detail shows the coupon used.
 */
class YLCouponDetailFragment : YLBaseFragment() {

    private lateinit var viewModel: YLCouponDetailViewModel
    private var binding: FragmentCouponDetailBinding? = null
    private var confirmationDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The detail component, a child of the coupon component, gives this screen its members and its view
        // model's use case.
        val component = (requireActivity().application as YLApplication).applicationComponent
            .couponComponentFactory().create()
            .detailComponentFactory().create()
        component.inject(this)
        viewModel = ViewModelProvider(this, component.viewModelFactory()).get(YLCouponDetailViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentCouponDetailBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
        }

        viewModel.informations.observe(viewLifecycleOwner, Observer { informations ->
            showInformations(informations.orEmpty())
        })
        viewModel.confirmation.observe(viewLifecycleOwner, Observer { confirmation ->
            if (confirmation == true) {
                showConfirmation()
            } else {
                confirmationDialog?.dismiss()
                confirmationDialog = null
            }
        })
        viewModel.title.observe(viewLifecycleOwner, Observer { title -> showTitle(title) })
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { message ->
            if (!message.isNullOrEmpty()) {
                YLSnackbarUtil.createSnackbar(view, message).show()
            }
        })

        reloadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        confirmationDialog?.dismiss()
        confirmationDialog = null
        binding = null
    }

    override fun reloadData() {
        val url = tabbarLink?._href
        if (!url.isNullOrEmpty()) {
            viewModel.reload(url)
        }
    }

    private fun showInformations(informations: List<YLCouponDetailInformationCell>) {
        val container = binding?.couponDetailInformations ?: return
        container.removeAllViews()
        informations.forEach { information ->
            val cellBinding = CellCouponDetailInformationBinding.inflate(layoutInflater, container, true)
            cellBinding.cell = information
            cellBinding.executePendingBindings()
        }
    }

    /**
     * The use confirmation: its title, its heading and text, the use button (which uses the coupon) and the cancel
     * button (as backing out of the dialog does).
     */
    private fun showConfirmation() {
        val cell = viewModel.cell.value ?: return
        if (confirmationDialog != null) {
            return
        }
        val message = listOf(cell.confirmTitleText, cell.informationText).filter { it.isNotEmpty() }.joinToString("\n\n")
        confirmationDialog = AlertDialog.Builder(requireContext())
            .setTitle(cell.confirmTitle)
            .setMessage(message)
            .setPositiveButton(cell.descriptionText.ifEmpty { getString(android.R.string.ok) }) { _, _ -> viewModel.use() }
            .setNegativeButton(cell.cancelButtonText.ifEmpty { getString(android.R.string.cancel) }) { _, _ -> viewModel.cancelUse() }
            .setOnCancelListener { viewModel.cancelUse() }
            .show()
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
}
