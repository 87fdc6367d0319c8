/*
 * Builds Material snackbars with a shared look: each one anchors on a snack_bar_base_layout inside
 * the parent when there is one, else on the parent, and gets a fixed text color and no shadow. The
 * action and request-error variants stack on the String-resource builder and add an indefinite
 * reload button. The network-warning path keeps the screen level now showing a warning in
 * warningTarget on the application object, so nested screens do not stack duplicate warnings. A
 * dismiss callback resets that field to NONE.
 */
package li.yapp.sdk.util

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication

object YLSnackbarUtil {

    /**
     * NONE means no warning is on screen. A TAB_BAR warning blocks every other target. A
     * PARENT_FRAGMENT warning blocks PARENT_FRAGMENT and CHILD_FRAGMENT requests.
     */
    enum class WarningTarget{
        NONE, TAB_BAR, PARENT_FRAGMENT, CHILD_FRAGMENT
    }

    fun createSnackbar(parent: View, messageId:Int=R.string.no_data_found, @BaseTransientBottomBar.Duration duration:Int=Snackbar.LENGTH_LONG) : Snackbar{
        // The lookup searches the parent's subtree. A null result makes Snackbar.make anchor on
        // the parent itself, and make then walks up from that view to find where to attach the
        // bar.
        val baseLayoutView = parent.findViewById<View>(R.id.snack_bar_base_layout)
        val snackbar = Snackbar.make(
                baseLayoutView?:parent,
                messageId,
                duration
        )
        val snackbarView = snackbar.view
        // The Material text view is recolored from snack_bar_text_color, resolved against the
        // snackbar's own context.
        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(ContextCompat.getColor(snackbar.context, R.color.snack_bar_text_color))
        snackbarView.elevation = 0f
        return snackbar
    }

    /**
     * Same steps as the resource-id overload, for a literal message, so the two must be changed
     * together to keep one look.
     */
    fun createSnackbar(parent: View, message: String, @BaseTransientBottomBar.Duration duration:Int=Snackbar.LENGTH_LONG): Snackbar{
        val baseLayoutView = parent.findViewById<View>(R.id.snack_bar_base_layout)
        val snackbar = Snackbar.make(
            baseLayoutView?: parent,
            message,
            duration
        )
        val snackbarView = snackbar.view
        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(ContextCompat.getColor(snackbar.context, R.color.snack_bar_text_color))
        snackbarView.elevation = 0f
        return snackbar
    }

    fun createActionSnackbar(parent: View, messageId: Int, actionTextId: Int, listener: View.OnClickListener) : Snackbar{
        // LENGTH_INDEFINITE keeps the bar up until the action is tapped, it is dismissed in code
        // or another snackbar replaces it.
        val snackbar = createSnackbar(parent, messageId, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(actionTextId, listener)
        return snackbar
    }

    fun createRequestErrorSnackbar(parent: View, listener: View.OnClickListener) : Snackbar{
        return createActionSnackbar(parent, R.string.no_data_found, R.string.common_text_reload, listener)
    }

    /**
     * The snackbar is returned even when it is not shown, so the caller can keep it. Example: the
     * current target is PARENT_FRAGMENT and a CHILD_FRAGMENT request arrives, so nothing shows; a
     * TAB_BAR request would show and take over. A NONE target shows nothing and leaves the state
     * unchanged.
     */
    fun showNetworkWarningSnackbar(application: YLApplication, parent: View, target:WarningTarget, listener: View.OnClickListener) : Snackbar{
        val snackbar = createSnackbar(
            parent,
            R.string.network_warning_message,
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(R.string.common_text_reload, listener)
        // Registered before any show() so that dismissing a shown warning clears the recorded
        // target, unless another snackbar replaced it.
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                // 閉じられたら警告の表示先をリセットする
                if (event != Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE) {
                    application.warningTarget = WarningTarget.NONE
                }
            }
        })
        // An active tab-bar warning takes priority over all requests, including another TAB_BAR
        // one.
        if(application.warningTarget == WarningTarget.TAB_BAR){
            return snackbar
        }
        when(target) {
            WarningTarget.TAB_BAR -> {
                application.warningTarget = target
                snackbar.show()
            }
            WarningTarget.PARENT_FRAGMENT -> {
                if(application.warningTarget != WarningTarget.PARENT_FRAGMENT) {
                    application.warningTarget = target
                    snackbar.show()
                }
            }
            WarningTarget.CHILD_FRAGMENT -> {
                // Only a parent warning blocks a child one. A second child request shows again and
                // replaces the first bar, and the consecutive-dismiss check keeps the target
                // recorded.
                if(application.warningTarget != WarningTarget.PARENT_FRAGMENT) {
                    application.warningTarget = target
                    snackbar.show()
                }
            }
            else -> {}
        }
        return snackbar
    }

}
