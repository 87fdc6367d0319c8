/*
 * Shows a title-less dialog asking for fine location access and reports the outcome through
 * requestPermissionListener. newInstance puts the text into the arguments bundle, and
 * onCreateDialog builds the dialog from dialog_gps and shows that text in its content view. Once
 * the activity is created, the dialog either reports true at once when the permission is already
 * held, or asks YLPermissionHelper to request it and then reports from onRequestPermissionsResult.
 * Both listeners are optional and are read only when an event fires, so they need to be assigned
 * before the dialog is shown.
 */
package li.yapp.sdk.view.dialog.checkin

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import li.yapp.sdk.R
import li.yapp.sdk.helper.YLPermissionHelper

/**
 * GPS使用許可を求めるダイアログ
 */
class YLGPSDialog : DialogFragment() {

    /** パーミッションリクエストコールバック */
    var requestPermissionListener: OnRequestPermissionListener? = null

    /** ダイアログ閉じたコールバック */
    var dialogCloseListener: OnDialogCloseListener? = null

    /** 使用許可を求めるパーミッションリスト */
    private val permissions: List<YLPermissionHelper.Permission> = listOf(
            YLPermissionHelper.Permission.ACCESS_FINE_LOCATION
    )

    /**
     * ダイアログを閉じるボタンのクリックリスナー
     */
    private val cancelClickListener: View.OnClickListener = View.OnClickListener {
        // Only dismisses the dialog; the close listener is still notified, through onDestroyView.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity: FragmentActivity? = activity
        // Without an activity the platform default dialog is returned, so the layout, text and
        // cancel button are never set up.
        if (activity == null) { return super.onCreateDialog(savedInstanceState) }

        val dialog = Dialog(activity, R.style.YLDialogTheme)
        // A null window leads to the same fallback as a missing activity.
        val window: Window = dialog.window ?: return super.onCreateDialog(savedInstanceState)

        dialog.setCanceledOnTouchOutside(false)
        // requestFeature has to run before setContentView below, because the platform rejects
        // feature requests once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setContentView(R.layout.dialog_gps)

        // Missing arguments or a missing key both give an empty string, so the content view is
        // then blank.
        var title: String = arguments?.getString(ARGS_TITLE, "") ?: ""

        // Both view lookups are nullable, so a view absent from the layout is skipped and nothing
        // is thrown.
        val contentTextView: TextView? = dialog.findViewById(R.id.content_text)
        contentTextView?.text = title

        val cancelButton: Button? = dialog.findViewById(R.id.cancel_button)
        cancelButton?.setOnClickListener(cancelClickListener)

        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity: FragmentActivity? = activity
        // With no activity the permission cannot be checked or requested, so the listener is told
        // false.
        if (activity == null) {
            requestPermissionListener?.onRequestPermissionFinished(false)
            return
        }

        // An already granted permission is reported as true without showing a system prompt.
        if (YLPermissionHelper.hasPermissions(activity, permissions)) {
            requestPermissionListener?.onRequestPermissionFinished(true)
        }
        else {
            // The request is made with this fragment as target, so the answer comes back to
            // onRequestPermissionsResult below.
            YLPermissionHelper.requestPermissions(this, permissions, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Fires whenever the dialog's view is torn down, which covers closing it with the cancel
        // button.
        dialogCloseListener?.onDialogClosed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 10 consults grantResults; any other code counts as granted, so a
        // result with code 3 reports true even if every entry was denied.
        val isPermissionGranted: Boolean = when(requestCode) {
            10 -> YLPermissionHelper.isGranted(grantResults)

            else -> true
        }

        requestPermissionListener?.onRequestPermissionFinished(isPermissionGranted)
    }

    interface OnRequestPermissionListener: Serializable {
        fun onRequestPermissionFinished(isPermissionGranted: Boolean)
    }

    interface OnDialogCloseListener: Serializable {
        fun onDialogClosed()
    }

    companion object {

        /** タイトル */
        private const val ARGS_TITLE: String = "ARGS_TITLE"

        /**
         * [YLGPSDialog]のインスタンスを生成する。
         *
         * @param title ダイアログのタイトル
         * @return インスタンス
         */
        fun newInstance(title: String): YLGPSDialog {
            // パラメーターの受け渡し
            val bundle = Bundle()
            // Stored in the arguments so that onCreateDialog can read it back under ARGS_TITLE,
            // even after the fragment is recreated.
            bundle.putString(ARGS_TITLE, title)

            // インスタンス生成
            val instance = YLGPSDialog()
            instance.arguments = bundle

            return instance
        }

        /** タグ */
        val TAG: String = YLGPSDialog::class.java.simpleName
    }
}
