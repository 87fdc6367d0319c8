package li.yapp.sdk.view

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient
import javax.inject.Inject

/**
 * Base of the app's activities: gets the shared HTTP client and a request cache observable from the Dagger graph,
 * and shows one progress dialog at a time for the screens it hosts.
 */
open class YLSupportFragmentActivity : AppCompatActivity() {

    @Inject
    lateinit var client: OkHttpClient

    @Inject
    lateinit var requestCacheObservable: RequestCacheObservable

    private var progressDialog: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as YLApplication).applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Shows the progress dialog in fragmentManager unless one is shown already.
     */
    fun showProgressDialog(fragmentManager: FragmentManager) {
        if (progressDialog != null || fragmentManager.isStateSaved) {
            return
        }
        progressDialog = ProgressDialogFragment().also {
            it.isCancelable = false
            it.show(fragmentManager, ProgressDialogFragment.TAG)
        }
    }

    fun hideProgressDialog() {
        progressDialog?.let {
            if (it.isAdded || it.fragmentManager != null) {
                it.dismissAllowingStateLoss()
            }
        }
        progressDialog = null
    }

    class ProgressDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            Dialog(requireContext()).apply {
                setContentView(ProgressBar(context))
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }

        companion object {
            const val TAG = "ProgressDialogFragment"
        }
    }
}
