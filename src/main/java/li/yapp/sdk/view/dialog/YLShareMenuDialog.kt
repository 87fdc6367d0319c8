/*
 * Shows a share menu whose arguments, packed into a Bundle by newInstance, are read back into
 * fields in onCreateDialog and drive a ListView of one or two entries. Tapping an entry runs
 * performShare, which either opens a system chooser with text and possibly a downloaded image, or
 * saves the image to the pictures collection and reports where it went. Below Android Q without
 * the storage permission, the tapped label is parked in tempItemTitle, the permission is
 * requested, and onRequestPermissionsResult replays performShare once it is granted. Each
 * performShare run ends by notifying listener.
 */
package li.yapp.sdk.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import li.yapp.sdk.R
import li.yapp.sdk.databinding.CellShareMenuBinding
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.YLShareItem
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.UriUtil
import li.yapp.sdk.util.YLFileUtil

class YLShareMenuDialog: DialogFragment() {

    /**
     * Receives the handled tap. category is the first non-empty value of title, id and image URL,
     * or empty. title is the entry's display label, not the shared title.
     */
    interface OnShareItemClickListener {
        fun onItemClick(category: String, title: String)
    }

    /**
     * Checked, and requested if missing, only on devices below Android Q before a share runs.
     */
    private val permissions = listOf(YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE)

    var listener: OnShareItemClickListener? = null

    /**
     * These fields start empty and are filled from arguments in onCreateDialog. performShare reads
     * them, so it must not run before that.
     */
    private var canImageShare: Boolean = false
    private var title: String = ""
    private var id: String = ""
    private var imageUrlString: String = ""
    private var mimeType: String = ""
    private var shareUrlString: String = ""

    /**
     * Rebuilt in each onCreateDialog. The click listener indexes it by list position, so it must
     * keep the same order as the adapter's list.
     */
    private var listItems = ArrayList<YLShareItem>()

    /**
     * Build the full share text by appending the share URL (if any) to the title.
     */
    private fun buildShareText(): String =
        if (shareUrlString.isEmpty()) title else "$title\n$shareUrlString"

    /**
     * Label of the entry whose share waits for the permission result. It is cleared after any
     * result with the handled request code.
     */
    private var tempItemTitle: String? = null

    /**
     * Keeps only the last path part of the URL. For example, a last segment that decodes to
     * "a/b.jpg" gives "b.jpg". A null or empty name, "." or ".." falls back to the default image
     * file name.
     */
    private fun imageFileName(uri: Uri): String {
        val name = uri.lastPathSegment?.let { File(it).name }
        return if (name.isNullOrEmpty() || name == "." || name == "..") {
            YLFileUtil.getDefaultImageFileName()
        } else {
            name
        }
    }

    /**
     * Picks the action by comparing itemTitle with the localized labels, so a label that matches
     * neither only notifies the listener. Both image paths load asynchronously, so the listener
     * call at the end runs before the image is saved or shared.
     */
    private fun performShare(itemTitle: String, activity: FragmentActivity) {
        if (itemTitle == activity.getString(R.string.share_menu_other_app)) {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
            }

            // With image sharing on and an image URL present, the chooser opens only after the
            // image loads. Otherwise plain text is shared, but only when a share URL exists; with
            // neither, no chooser opens.
            if (canImageShare && imageUrlString.isNotEmpty()) {
                // プレビュー画像を共有する（画像 + リンクテキスト）
                /* 画像を読み込む */
                YLGlideSupport.with(activity)
                    .load(imageUrlString, object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // An IOException from writing either copy, or from getting the
                            // provider URI, shows a toast and skips the chooser.
                            try {
                                val uri = Uri.parse(imageUrlString)
                                val fileName = imageFileName(uri) // ここで画像名を取得

                                /* Pictureフォルダへ画像ファイル作成 */
                                UriUtil.createPicturesFile(activity, fileName, "image/jpeg"){
                                    activity.contentResolver.openOutputStream(it, "w")?.use { fos ->
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                    }
                                }

                                /* キャッシュフォルダへ画像ファイル作成 */
                                val imageFolder = File(activity.cacheDir, "images")
                                // The cached copy is the one attached, exposed through
                                // FileProvider. A same-named file from an earlier share is
                                // overwritten.
                                val imageFile = File(imageFolder, fileName)
                                if (!imageFolder.exists()) {
                                    imageFolder.mkdirs()
                                }
                                FileOutputStream(imageFile).use { fos ->
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                }

                                /* 作成した画像ファイルのuri取得 */
                                val imageContentUri = FileProvider.getUriForFile(
                                    activity,
                                    activity.getString(R.string.fileProvider_authorities),
                                    imageFile
                                )

                                // mimeType replaces text/plain here so that receivers see the
                                // image type. The read-grant flag lets them open the content URI.
                                shareIntent.apply {
                                    putExtra(Intent.EXTRA_TEXT, buildShareText())
                                    type = mimeType
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    putExtra(Intent.EXTRA_STREAM, imageContentUri)
                                }
                                /* 画像が添付されたshareIntentを実行 */
                                activity.startActivity(
                                    Intent.createChooser(
                                        shareIntent,
                                        activity.getString(R.string.share_menu_title)
                                    )
                                )
                            } catch (e: IOException) {
                                Toast.makeText(
                                    activity,
                                    R.string.no_data_found,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                        // Nothing to release, because the bitmap is used only inside
                        // onResourceReady.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            } else if (shareUrlString.isNotEmpty()) {
                // Text-only share: the title followed by the share URL on a new line.
                shareIntent.apply {
                    putExtra(Intent.EXTRA_TEXT, buildShareText())
                }
                activity.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        activity.getString(R.string.share_menu_title)
                    )
                )
            }
        } else if (itemTitle == activity.getString(R.string.share_menu_camera)) {
            /* 画像を読み込む */
            YLGlideSupport.with(activity)
                .load(imageUrlString, object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Camera saves always use the default name, unlike the chooser path, which
                        // takes the name from the URL.
                        val fileName = YLFileUtil.getDefaultImageFileName()

                        /* Pictureフォルダへ画像ファイル作成 */
                        UriUtil.createPicturesFile(activity, fileName, "image/jpeg"){
                            // Runs with the URI created for the new pictures entry. The dialog
                            // shows that URI after the write.
                            activity.contentResolver.openOutputStream(it, "w")?.use{ fos ->
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            }
                            /* 作成した画像ファイルのuri取得 */
                            val imageUri = it
                            /* 保存成功のAlertDialogを表示 */
                            val builder = AlertDialog.Builder(activity)
                            builder.setTitle(activity.getString(R.string.notification))
                            builder.setMessage(
                                activity.getString(
                                    R.string.image_saved, imageUri.toString()
                                )
                            )
                            builder.setPositiveButton(activity.getString(R.string.close), null)
                            // Not cancelable, so only the close button dismisses it.
                            builder.setCancelable(false)
                            builder.create().show()
                        }
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }

        // For example, title "" and id "42" give "42". If title, id and image URL are all empty,
        // the value is "".
        val targetValue =
            if (title.isNotEmpty()) {
                title
            } else if (id.isNotEmpty()) {
                id
            } else if (imageUrlString.isNotEmpty()) {
                imageUrlString
            } else {
                ""
            }
        listener?.onItemClick(targetValue, itemTitle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bundle.getString with a default returns "" both when a key is missing and when
        // newInstance stored null, so these fields never hold null.
        arguments?.run {
            canImageShare = getBoolean(ARGS_CAN_IMAGE_SHARE, false)
            title = getString(ARGS_TITLE, "")
            id = getString(ARGS_ID, "")
            imageUrlString = getString(ARGS_IMAGE_URL_STRING, "")
            mimeType = getString(ARGS_MIME_TYPE, "")
            shareUrlString = getString(ARGS_SHARE_URL_STRING, "")
        }

        val builder = AlertDialog
            .Builder(context)
            .setTitle(getString(R.string.share_menu_title))

        val listView = ListView(context)

        // Without a context the list gets no adapter, and the dialog shows an empty list.
        context?.let { context ->
            val adapter = YLShareMenuAdapter(context)
            listItems = ArrayList()
            listItems.add(YLShareItem(R.drawable.action_share, context.getString(R.string.share_menu_other_app)))
            // The other-app entry is always at position 0. The camera entry is added at position 1
            // only when image sharing is allowed.
            if (canImageShare) {
                listItems.add(YLShareItem(R.drawable.action_camera, context.getString(R.string.share_menu_camera)))
            }
            adapter.listItems = listItems
            listView.adapter = adapter
            listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // A detached fragment has no activity, so the tap is ignored.
                    val activity = this@YLShareMenuDialog.activity ?: return

                    val item = listItems[position]
                    // Below Q the code requires the storage permission before sharing. The return
                    // stops performShare until onRequestPermissionsResult replays the parked
                    // label.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                        !YLPermissionHelper.hasPermissions(activity, permissions)
                    ) {
                        YLPermissionHelper.requestPermissions(this@YLShareMenuDialog, permissions, true)
                        tempItemTitle = item.title
                        return
                    }

                    performShare(item.title, activity)
                }
            }
        }
        builder.setView(listView)

        return builder.create()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 10 is handled here; other codes go to the superclass.
        when (requestCode) {
            10 -> {
                // On denial a message dialog is shown and the parked share is dropped.
                if (!YLPermissionHelper.isGranted(grantResults)) {
                    val activity = this.activity ?: return
                    YLPermissionHelper.showMessageDialog(
                        activity,
                        this.childFragmentManager,
                        getString(R.string.notification),
                        getString(R.string.not_found_storage_permission)
                    )
                } else {
                    // 権限が付与されたら保留中の共有処理を実行する
                    tempItemTitle?.let { itemTitle ->
                        activity?.let { activity ->
                            performShare(itemTitle, activity)
                        }
                    }
                }
                // Cleared after both outcomes, so a later result cannot replay an old tap.
                tempItemTitle = null
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Holds the share entries for the menu list; item ids are simply the positions.
     */
    class YLShareMenuAdapter (
        context: Context
    ): BaseAdapter() {
        private val inflater = LayoutInflater.from(context)
        var listItems = arrayListOf<YLShareItem>()

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItem(position: Int): YLShareItem {
            return listItems[position]
        }

        override fun getCount(): Int {
            return listItems.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val item = getItem(position)
            val binding: CellShareMenuBinding
            val view: View
            // A new cell stores its binding in the view tag, so a recycled convertView reuses the
            // binding without inflating again.
            if (convertView == null) {
                binding = CellShareMenuBinding.inflate(inflater, parent, false)
                binding.root.tag = binding
                view = binding.root
            } else {
                binding = convertView.tag as CellShareMenuBinding
                view = convertView
            }
            // Setting the binding variable rebinds the cell, new or recycled, to this position's
            // item.
            binding.item = item
            return view
        }
    }

    companion object {
        /**
         * Tag name for callers to use when showing the dialog.
         */
        const val SHARE_MENU_DIALOG_TAG = "SHARE_MENU_DIALOG_TAG"

        const val ARGS_CAN_IMAGE_SHARE = "ARGS_CAN_IMAGE_SHARE"
        const val ARGS_TITLE = "ARGS_TITLE"
        const val ARGS_ID = "ARGS_ID"
        const val ARGS_IMAGE_URL_STRING = "ARGS_IMAGE_URL_STRING"
        const val ARGS_MIME_TYPE = "ARGS_MIME_TYPE"
        const val ARGS_SHARE_URL_STRING = "ARGS_SHARE_URL_STRING"

        /**
         * Arguments survive fragment recreation, unlike constructor parameters. Null strings are
         * stored as given and read back as empty strings.
         */
        @JvmStatic
        fun newInstance(
            canImageShare: Boolean,
            title: String?,
            id: String?,
            imageUrlString: String?,
            mimeType: String?,
            shareUrlString: String?
        ): YLShareMenuDialog {
            val fragment = YLShareMenuDialog()
            fragment.arguments = Bundle().apply {
                putBoolean(ARGS_CAN_IMAGE_SHARE, canImageShare)
                putString(ARGS_TITLE, title)
                putString(ARGS_ID, id)
                putString(ARGS_IMAGE_URL_STRING, imageUrlString)
                putString(ARGS_MIME_TYPE, mimeType)
                putString(ARGS_SHARE_URL_STRING, shareUrlString)
            }
            return fragment
        }
    }
}
