/*
 * Shows a pushed notification entry as a full-screen dialog with a transparent background.
 * newInstance stores the entry as Gson JSON in the arguments, and the view model factory parses it
 * back from there. onCreate injects dependencies, onCreateDialog removes the notification from the
 * status bar, and onCreateView binds the layout and loads the image. onCreateView also reacts to
 * the view model's Cancel and Redirect states. Cancelling the dialog sends a push-close analytics
 * event when the entry belongs to the push category.
 */
package li.yapp.sdk.fragment

import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy

import javax.inject.Inject

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.DialogNotificationBinding
import li.yapp.sdk.model.YLNotifier
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.viewmodel.dialog.YLNotificationDialogViewModel

import okhttp3.OkHttpClient

class YLNotificationDialogFragment : DialogFragment() {

    @Inject lateinit var requestCacheObservable: RequestCacheObservable
    @Inject lateinit var client: OkHttpClient

    private lateinit var binding: DialogNotificationBinding
    /**
     * The view model is created on first access, which happens in onCreateView. The factory
     * receives a null entry when there are no arguments.
     */
    private val viewModel by ViewModelLazy(
        YLNotificationDialogViewModel::class,
        { viewModelStore },
        {
            val entry = arguments?.let {
                YLGsonUtil.gson().fromJson(
                    it.getString(ENTRY),
                    YLNotifyNotificationJSON.Entry::class.java
                )
            }
            YLNotificationDialogViewModel.Factory(entry)
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as YLApplication).applicationComponent.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity, the default dialog from the superclass is returned unchanged.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        val dialog = Dialog(activity).apply {
            setCanceledOnTouchOutside(true)
            window?.run {
                // The no-title feature is requested before DialogFragment sets the dialog's
                // content, because Android rejects requestFeature after content has been added.
                requestFeature(Window.FEATURE_NO_TITLE)
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        // 通知バーに表示されていた通知を消す
        val nm = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Only the notification with the NOTIFICATION_CLICK id is cancelled.
        nm?.cancel(YLNotifier.NOTIFICATION_CLICK)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // bind layout
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_notification, null, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // 画像をセット
        val entry = viewModel.entry.value
        val content = entry?.content
        if (content != null) {
            val src = content._src
            if (!src.isNullOrEmpty()) {
                // image の大きさを取得
                val size = entry?.getContentImageSize(context)

                // imageViewの大きさを画像と同じにするための処置
                size?.run {
                    // ALPHA_8 uses one byte per pixel, so a 600 by 400 placeholder costs 240,000
                    // bytes.
                    binding.imageView.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8))
                }

                // load image
                YLGlideSupport.with(requireContext()).fitCenter(src, binding.imageView, size, true)
            }
        } else {
            // The image view is hidden only when there is no content. Content with an empty src
            // leaves the image view visible but with no image.
            binding.imageView.visibility = View.GONE
        }

        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                // Cancel goes through dialog.cancel, so onCancel runs and sends the close event.
                YLNotificationDialogViewModel.State.Cancel -> dialog?.cancel()
                YLNotificationDialogViewModel.State.Redirect -> {
                    // The redirect and its analytics event happen only when the link has a
                    // non-empty href. The dialog is dismissed whenever an entry exists, even when
                    // there is no link.
                    viewModel.entry.value?.let { entry ->
                        entry.urlYLLink?.let { link ->
                            if (link._href.isNotEmpty()) {
                                // --- analytics
                                activity?.let { activity ->
                                    YLAnalytics.sendEventPushDetail(
                                        activity, entry.summary,
                                        entry.updated
                                    )
                                }
                                // redirect
                                YLRedirectConfig.from(context, requestCacheObservable)
                                        .fakeEntry(link)
                                        .redirect()
                            }
                        }
                        // Dismissing does not trigger onCancel, so no close event is sent after a
                        // redirect.
                        dismiss()
                    }
                }
            }
        })

        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.entry.value?.let { entry ->
            entry.category?.let { category ->
                if (category.isNotEmpty()) {
                    // The close event is sent only when at least one category term is exactly
                    // "push".
                    if (category.any { it._term == "push" }) {
                        activity?.let {
                            YLAnalytics.sendEventPushClose(it, entry.summary, entry.updated)
                        }
                    }
                }
            }
        }
    }

    companion object {

        fun newInstance(entry: YLNotifyNotificationJSON.Entry?): YLNotificationDialogFragment {
            val bundle = Bundle()
            // Gson serialises a null entry as "null", which the view model factory parses back to
            // a null entry.
            bundle.putString(ENTRY, YLGsonUtil.gson().toJson(entry))

            return YLNotificationDialogFragment().apply {
                arguments = bundle
            }
        }

        private const val ENTRY = "entry"
    }
}
