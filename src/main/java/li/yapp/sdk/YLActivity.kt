package li.yapp.sdk

import android.view.View
import li.yapp.sdk.util.YLSnackbarUtil
import li.yapp.sdk.view.YLSupportFragmentActivity

/**
 * Base of the full-screen activities that load one document: a failed load offers a reload in a snackbar.
 */
open class YLActivity : YLSupportFragmentActivity() {

    /**
     * Loads the screen's data again. Subclasses load theirs.
     */
    open fun reloadData() {
    }

    fun showReloadDataErrorSnackbar() {
        val root = findViewById<View>(android.R.id.content) ?: return
        YLSnackbarUtil.createRequestErrorSnackbar(root, View.OnClickListener { reloadData() }).show()
    }
}
