/*
 * Fragment that scans barcodes with the Mobile Vision detector and camera source and hands the
 * first detected value to its host activity. onCreate reads the formats, history flag and
 * completion text from its arguments, then builds the CameraSource right away if camera permission
 * is held, or after a granted permission result. onResume starts the preview, onPause stops it and
 * onDestroy releases it. The ViewModel is scoped to the activity and receives the completion text
 * plus this fragment as its callback; the callback is cleared in onDestroy. The host must be a
 * YLBarcodeReaderActivity, since both the detection result and the Play services dialog depend on
 * it.
 */
package li.yapp.sdk.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import java.io.IOException
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.databinding.FragmentBarcodeReaderBinding
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.view.YLCameraSourcePreview
import li.yapp.sdk.view.activity.YLBarcodeReaderActivity
import li.yapp.sdk.view.helper.YLFragmentNavigator
import li.yapp.sdk.viewmodel.fragment.YLBarcodeReaderViewModel

class YLBarcodeReaderFragment : YLBaseFragment(), YLBarcodeReaderViewModel.CallBack {

    private lateinit var binding: FragmentBarcodeReaderBinding

    // 履歴の表示有無
    private var showHistory: Boolean = false
    // カメラプレビュー
    private var cameraSourcePreview: YLCameraSourcePreview? = null
    // カメラソース
    private var cameraSource: CameraSource? = null
    // ViewModel
    private lateinit var viewModel: YLBarcodeReaderViewModel
    // 必要なPermission一覧
    private val permissions = listOf(YLPermissionHelper.Permission.CAMERA)
    /**
     * Default format mask, replaced by the value from the arguments in onCreate.
     */
    private var barcodeFormats = Barcode.QR_CODE
    private var completion = ""

    // -----------------------------------------------------------------------------------------------------------------
    // life cycle
    // -----------------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {  // 呼び出し時に指定されたパラメータの取得
            // If the key is absent, getInt yields 0 and that replaces the QR_CODE default.
            barcodeFormats = getInt(EX_BARCODE_FORMATS)
            showHistory = getBoolean(EX_HISTORY, false)
            completion = getString(EX_BARCODE_COMPLETION, "")
        }

        // Permissionチェック
        if (YLPermissionHelper.hasPermissions(context!!, permissions))
            createCameraSource()
        else
            if (!isScrollMenuChild()) // タブページには直接表示しない
                // When shown as a scroll menu child, no request is made, so cameraSource stays
                // null and onResume has nothing to start.
                YLPermissionHelper.requestPermissions(this, permissions, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_barcode_reader, container, false)
        val root = binding.root

        cameraSourcePreview = root.findViewById(R.id.preview)
        // The history footer is shown only when showHistory came from the arguments as true.
        root.findViewById<CardView>(R.id.footer).visibility = if (showHistory) View.VISIBLE else View.GONE

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = YLBarcodeReaderViewModel.Factory(YLFragmentNavigator(this))
        activity?.let {
            // Scoped to the activity, so the same ViewModel outlives this fragment; completion is
            // copied in before the binding gets it.
            viewModel = ViewModelProviders.of(it, factory).get(YLBarcodeReaderViewModel::class.java)
            viewModel.completion = completion
            viewModel.callBack = this
        }
        binding.viewModel = viewModel
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for any other request code go to the default handling untouched.
        if (requestCode != 10) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }

        if (YLPermissionHelper.isGranted(grantResults)) {
            // Building the source here lets a later onResume start the preview once permission
            // arrives.
            createCameraSource()
            return
        }

        // Logs the number of results and the first one, or "(empty)" when the array has none.
        Log.e(TAG, "Permission not granted: results len = " + grantResults.size + " Result code = " + if (grantResults.isNotEmpty()) grantResults[0] else "(empty)")

        activity?.let { activity ->
            YLPermissionHelper.showMessageDialog(
                activity,
                childFragmentManager,
                null,
                getString(R.string.not_found_storage_permission_codereader),
                View.OnClickListener { activity.finish() }
            )
        }
    }

    override fun onResume() {
        super.onResume()

        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (code != ConnectionResult.SUCCESS) {
            // The error dialog is shown but the method continues, so the camera start is still
            // attempted.
            GoogleApiAvailability.getInstance().getErrorDialog(activity!!, code, YLBarcodeReaderActivity.RC_HANDLE_GMS, null).show()
        }

        cameraSource?.let {
            try {
                cameraSourcePreview!!.start(it)
            } catch (e: IOException) {
                Log.e(TAG, "Unable to start camera source.", e)
                // On a start failure the source is released and dropped, so later resumes skip the
                // start until a new source is built.
                cameraSource!!.release()
                cameraSource = null
            }
        }

        // A screen view is sent on every resume, not only the first.
        YLAnalytics.sendScreenTrackingForCodeReader(activity as Activity)
    }

    override fun onPause() {
        super.onPause()
        cameraSourcePreview?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSourcePreview?.release()
        // Clearing the callback keeps the activity-scoped ViewModel from calling into this
        // destroyed fragment.
        viewModel.callBack = null
    }

    // -----------------------------------------------------------------------------------------------------------------
    // public and private
    // -----------------------------------------------------------------------------------------------------------------

    @SuppressLint("InlinedApi")
    private fun createCameraSource() {
        val context = context

        val detector = BarcodeDetector.Builder(context)
            .setBarcodeFormats(barcodeFormats)
            .build()

        // Captured once here, so the detection callback always reports to the activity present
        // when the source was built.
        val activity = activity!!
        detector.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() {}
            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                val barcodes = detections.detectedItems
                if (barcodes.size() > 0) {
                    // Only the first item of the detection array is used, even when a frame holds
                    // several barcodes.
                    val value = barcodes.valueAt(0).displayValue
                    // 最後に結果を通知する
                    (activity as YLBarcodeReaderActivity).finishActivity(value)
                }
            }
        })

        // Before Android O, registering a null receiver just returns the current sticky
        // low-storage broadcast, so a non-null result means storage is low, which is why the
        // detector may not be operational.
        if (!detector.isOperational && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val lowStorageFilter = IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)
            val hasLowStorage = activity.registerReceiver(null, lowStorageFilter) != null
            if (hasLowStorage) {
                Toast.makeText(context, R.string.barcode_reader_message_low_storage_error, Toast.LENGTH_LONG).show()
            }
        }

        // A 1600x1024 preview at 15 frames per second with autofocus is requested from the camera.
        cameraSource = CameraSource.Builder(context, detector)
            .setRequestedPreviewSize(1600, 1024)
            .setAutoFocusEnabled(true)
            .setRequestedFps(15.0f)
            .build()
    }

    /**
     * Called by the ViewModel through its callback; it ends the host activity rather than only
     * this fragment.
     */
    override fun finish() {
        activity?.finish()
    }

    companion object {
        private val TAG = YLBarcodeReaderFragment::class.java.simpleName
        private const val EX_BARCODE_FORMATS = "EX_BARCODE_FORMATS"
        private const val EX_HISTORY = "EX_HISTORY"
        private const val EX_BARCODE_COMPLETION = "EX_BARCODE_COMPLETION"

        /**
         * Packs the arguments under the same keys that onCreate reads back.
         */
        fun newInstance(barcodeFormats: Int, showHistory: Boolean, completion: String): YLBarcodeReaderFragment {
            return YLBarcodeReaderFragment().apply {
                arguments = Bundle().apply {
                    putInt(EX_BARCODE_FORMATS, barcodeFormats)
                    putBoolean(EX_HISTORY, showHistory)
                    putString(EX_BARCODE_COMPLETION, completion)
                }
            }
        }
    }
}
