/*
 * Shows a cart dialog with two tappable areas: the buy area triggers Callback.openCartWeb and then
 * closes the dialog, while the continue area only closes it. newInstance sets the callback
 * directly on the new instance. onCreateDialog inflates the data-binding layout and wires both
 * areas through ButtonClickListener, using kind 0 for buy and 1 for continue. onActivityCreated
 * then widens the window to a fixed dimension. The callback lives only in a field, so
 * openCartWebIfSet checks that it was initialized before calling it.
 */
package li.yapp.sdk.view.dialog.ecconnect

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import li.yapp.sdk.R
import li.yapp.sdk.databinding.DialogEcconnectCartBinding

class YLCartDialog : DialogFragment() {

    /**
     * カートダイアログのコールバック
     */
    interface Callback {

        /**
         * 購入手続きを開く
         */
        fun openCartWeb()
    }

    /**
     * kind selects the action, matching the values passed in onCreateDialog: 0 calls the callback
     * and then dismisses, 1 only dismisses.
     */
    private class ButtonClickListener(
            private val kind: Int,
            private val cartDialog: YLCartDialog,
            private val dialog: Dialog
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            when (kind) {
                0 -> {
                    cartDialog.openCartWebIfSet()
                    // dismissAllowingStateLoss lets the dismissal go through even after the
                    // fragment's state has been saved.
                    cartDialog.dismissAllowingStateLoss()
                }
                1 -> {
                    cartDialog.dismissAllowingStateLoss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * This is only assigned by newInstance, so an instance created any other way leaves it
     * uninitialized.
     */
    private lateinit var callback: Callback
    private var binding: DialogEcconnectCartBinding? = null

    private fun openCartWebIfSet() {
        // The isInitialized check avoids the exception Kotlin throws on reading an unset lateinit
        // property.
        if (::callback.isInitialized) {
            callback.openCartWeb()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        if (activity == null) { return super.onCreateDialog(savedInstanceState) }

        val dialog = Dialog(activity, R.style.YLDialogTheme)
        val window: Window = dialog.window ?: return super.onCreateDialog(savedInstanceState)

        dialog.setCanceledOnTouchOutside(false)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Inflated with no parent and kept in the binding field; if this returns null, the dialog
        // is shown with no content.
        val binding = DataBindingUtil.inflate<DialogEcconnectCartBinding>(LayoutInflater.from(activity), R.layout.dialog_ecconnect_cart, null, false)
        this.binding = binding
        if (binding != null) {
            binding.buyButtonContainer.setOnClickListener(ButtonClickListener(0, this, dialog))
            binding.continueButtonContainer.setOnClickListener(ButtonClickListener(1, this, dialog))
            dialog.setContentView(binding.root)
        }

        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val dialog = dialog ?: return
        // Replaces the WRAP_CONTENT width from onCreateDialog with the fixed message_dialog_width
        // in pixels, while the height stays wrap content.
        dialog.window?.attributes?.let { attributes ->
            attributes.width = resources.getDimensionPixelSize(R.dimen.message_dialog_width)
            // Assigning the attributes back to the window is what applies the new width.
            dialog.window?.attributes = attributes
        }
    }

    companion object {

        /**
         * [YLCartDialog]のインスタンスを生成する
         *
         * @param callback カートダイアログのコールバック
         * @return インスタンス
         */
        fun newInstance(callback: Callback): YLCartDialog {
            val instance = YLCartDialog()
            // The callback is held only in this field, not in the arguments bundle.
            instance.callback = callback

            return instance
        }

        /** タグ */
        val TAG: String = YLCartDialog::class.java.simpleName
    }
}
