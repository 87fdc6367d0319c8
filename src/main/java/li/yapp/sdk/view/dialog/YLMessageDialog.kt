/*
 * Builds an AlertDialog from three string arguments stored by newInstance. The positive button is
 * always added. The negative one is added only when its text is non-empty, so the default empty
 * string gives a one-button dialog. Both buttons share onClick, which looks up the pressed Button
 * by its which code and passes it to that button's listener, if one is set. The listeners are kept
 * in fields, not in the arguments.
 */
package li.yapp.sdk.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A message with one or two buttons. The negative button is left out when its text is empty. A tapped button
 * closes the dialog and calls its listener with the button's view.
 */
class YLMessageDialog : DialogFragment() {

    /**
     * Read at click time, so they can be set after newInstance, at any point before a button is
     * tapped.
     */
    var positiveClickListener: View.OnClickListener? = null
    var negativeClickListener: View.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { dialog, which -> onClick(dialog, which, positiveClickListener) }
        val negative = args.getString(ARG_NEGATIVE)
        if (!negative.isNullOrEmpty()) {
            builder.setNegativeButton(negative) { dialog, which -> onClick(dialog, which, negativeClickListener) }
        }
        return builder.create()
    }

    private fun onClick(dialog: DialogInterface, which: Int, listener: View.OnClickListener?) {
        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so getButton returns the tapped view. The
        // AlertDialog dismisses itself after this handler runs.
        listener?.onClick((dialog as AlertDialog).getButton(which))
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEGATIVE = "negative"

        fun newInstance(message: String, positive: String, negative: String = ""): YLMessageDialog =
            YLMessageDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message)
                    putString(ARG_POSITIVE, positive)
                    putString(ARG_NEGATIVE, negative)
                }
            }
    }
}
