/*
 * Shows a list of notifications loaded from the app's "api/notification" endpoint.
 * onActivityCreated builds the data chain by hand: a Retrofit service, remote and local data
 * sources, a repository and a use case. It hands that chain to a factory that creates a
 * YLNotificationViewModel scoped to this fragment. The view model's cells LiveData refills the
 * nested adapter, and every onResume asks the view model to reload. The view model reports back
 * through the Callback interface, which this fragment implements by sending analytics events and
 * showing error or network snackbars.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.databinding.CellNotificationBinding
import li.yapp.sdk.databinding.FragmentNotificationBinding
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLNotificationCell
import li.yapp.sdk.repository.fragment.YLNotificationLocalDataSource
import li.yapp.sdk.repository.fragment.YLNotificationRemoteDataSource
import li.yapp.sdk.repository.fragment.YLNotificationRepository
import li.yapp.sdk.usecase.fragment.YLNotificationUseCase
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.util.YLSnackbarUtil
import li.yapp.sdk.view.helper.YLFragmentNavigator
import li.yapp.sdk.viewmodel.fragment.YLNotificationViewModel
import timber.log.Timber

class YLNotificationFragment : YLBaseFragment(), YLNotificationViewModel.Callback {

    companion object {
        private val fragmentClassName = YLNotificationFragment::class.java.simpleName
    }

    /**
     * Set in onCreateView and read again in onActivityCreated and onDestroyView, so it must be
     * assigned before either of those runs.
     */
    private lateinit var binding: FragmentNotificationBinding
    /**
     * Stays null until onActivityCreated finds an attached application. reloadData and
     * onDestroyView use safe calls, so they do nothing before then.
     */
    private var viewModel: YLNotificationViewModel? = null
    /**
     * Created once per fragment instance and reused when the view is recreated.
     */
    private val adapter: YLNotificationAdapter = YLNotificationAdapter()


    //****************************************************************************************************//
    // region Fragment Lifecycle
    //****************************************************************************************************//

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(fragmentClassName).d("[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState")

        val binding = FragmentNotificationBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.tag(fragmentClassName).d("[onActivityCreated] savedInstanceState=${savedInstanceState}")

        // ViewModelを初期化
        activity?.application?.also { application ->
            val service = YLRetrofitModule.provideYLService(application)
            // The remote and local sources are combined in a repository, and the use case wraps
            // that repository. Only the use case and a navigator reach the view model.
            val remoteDataSource = YLNotificationRemoteDataSource(service)
            val dm = YLDefaultManager.getInstance(application)
            val localDataSource = YLNotificationLocalDataSource(application, dm)
            val repository = YLNotificationRepository(remoteDataSource, localDataSource)
            val useCase = YLNotificationUseCase(application, repository)

            // ViewModelProvider returns the existing instance for this fragment if there is one,
            // so the factory and its use case are only used the first time.
            val model = ViewModelProvider(this, YLNotificationViewModel.Factory(YLFragmentNavigator(this), useCase)).get(YLNotificationViewModel::class.java)
            model.setRequestUrl(YLAPIUtil.getAbsoluteUrl(application, "api/notification"))
            // The observer is tied to the view's lifecycle and stops receiving updates after
            // onDestroyView.
            model.cells.observe(viewLifecycleOwner, Observer { cells ->
                if (cells != null) {
                    // RecyclerViewへデータ更新を通知
                    adapter.run {
                        this.cells.clear()
                        // toMutableList copies the emitted list, so the adapter keeps its own
                        // list, separate from the LiveData value.
                        this.cells = cells.toMutableList()
                        // The whole list is redrawn on each emission, with no per-item diff.
                        notifyDataSetChanged()
                    }
                }
            })
            // Registered so the view model can reach the analytics and snackbar methods below.
            model.setCallback(this)
            viewModel = model
            binding.viewModel = model
            binding.list.adapter = adapter
            binding.list.setHasFixedSize(true)
            // The binding observes LiveData with the fragment's own lifecycle here.
            binding.lifecycleOwner = this
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first display, which comes after onActivityCreated
        // has set the view model.
        reloadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // 画像の参照を解放する
        YLImageUtil.cleanupImage(binding.root)

        viewModel?.cells?.removeObservers(this)
    }

    // endregion


    //****************************************************************************************************//
    // region Data loading implementation
    //****************************************************************************************************//

    override fun reloadData() {
        super.reloadData()

        // context may be null when the fragment is detached, and it is passed on to the view model
        // as is.
        viewModel?.reloadData(context)
    }

    // endregion


    //****************************************************************************************************//
    // region Analytics
    //****************************************************************************************************//

    override fun sendScreen(id: String?) {
        val arguments = arguments
        // Screen tracking is sent only when there are no arguments or the scroll-menu flag is
        // false. A fragment opened inside a scroll menu with the flag true sends nothing.
        if (arguments == null ||
                !arguments.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
            activity?.also {
                // The tab bar entry title may be null and is passed through unchanged.
                YLAnalytics.sendScreenTrackingForNotification(it, tabbarEntry?.title, id)
            }
        }
    }

    override fun sendEventForNotificationOpen(summary: String?, date: Date) {
        Timber.tag(fragmentClassName).d("[sendEventForNotificationOpen] summary=$summary, date=$date")
        // The event is sent only while the fragment is attached to an activity.
        activity?.also {
            YLAnalytics.sendEventForNotificationOpen(it, summary, date)
        }
    }

    override fun sendEventForNotificationDetail(summary: String?, date: Date) {
        Timber.tag(fragmentClassName).d("[sendEventForNotificationDetail] summary=$summary, date=$date")
        // Like the open event, this is dropped when there is no activity.
        activity?.also {
            YLAnalytics.sendEventForNotificationDetail(it, summary, date)
        }
    }

    // endregion


    //****************************************************************************************************//
    // region Error / Snackbar Handling
    //****************************************************************************************************//

    override fun showErrorSnackbar() {
        // Any view model error is shown as the base fragment's reload-error snackbar.
        showReloadDataErrorSnackbar()
    }

    override fun showNetworkWarning() {
        // The warning is shown with the CHILD_FRAGMENT target.
        showNetworkWarningSnackbar(YLSnackbarUtil.WarningTarget.CHILD_FRAGMENT)
    }

    //endregion


    //****************************************************************************************************//
    // region RecyclerView adapter
    //****************************************************************************************************//

    class YLNotificationAdapter: RecyclerView.Adapter<YLNotificationViewHolder>() {
        companion object {
            private val adapterClassName = YLNotificationAdapter::class.java.simpleName
        }

        /**
         * A var, so the fragment's observer can replace the whole list on each update.
         */
        var cells = mutableListOf<YLNotificationCell>()

        override fun getItemCount(): Int {
            return cells.count()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLNotificationViewHolder {
            Timber.tag(adapterClassName).d("[onCreateViewHolder] parent=$parent, viewType=$viewType")
            val binding = CellNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return YLNotificationViewHolder(binding)
        }

        override fun onBindViewHolder(holder: YLNotificationViewHolder, position: Int) {
            Timber.tag(adapterClassName).d("[onBindViewHolder] holder=$holder, position=$position")
            // position must be a valid index into cells. After the list is replaced,
            // notifyDataSetChanged keeps the positions in range.
            cells[position].let {
                holder.binding.cell = it
                // Reported on every bind, so a row that scrolls out and back into view is bound
                // again and reports again.
                it.sendEventForNotificationOpen()
            }
        }

        override fun onViewRecycled(holder: YLNotificationViewHolder) {
            super.onViewRecycled(holder)
            Timber.tag(adapterClassName).d("[onViewRecycled] holder=$holder")
            // 画像の参照を解放する
            YLImageUtil.cleanupImage(holder.binding.dateContainer)
            // Releases the image references of both the date container and the image before the
            // holder is reused for another row.
            YLImageUtil.cleanupImage(holder.binding.image)
        }
    }

    /**
     * Keeps the cell binding so that onBindViewHolder can set the cell directly.
     */
    class YLNotificationViewHolder(val binding: CellNotificationBinding): RecyclerView.ViewHolder(binding.root)

    // endregion
}
