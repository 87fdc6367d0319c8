/*
 * Hosts the barcode scanner. onCreate reads the format mask, the history flag and the completion
 * URL from the intent, builds a history repository over an Orma database and places
 * YLBarcodeReaderFragment. When a code is read, finishActivity turns it into a result intent with
 * createCompletionIntent. It saves history when that applies, sends an analytics event and returns
 * RESULT_OK.
 */
package li.yapp.sdk.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.vision.barcode.Barcode
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.repository.fragment.YLBarcodeReaderHistoryLocalDataSource
import li.yapp.sdk.repository.fragment.YLBarcodeReaderHistoryRepository
import li.yapp.sdk.util.YLStringUtil
import li.yapp.sdk.util.YLUri
import li.yapp.sdk.view.YLSupportFragmentActivity
import li.yapp.sdk.view.fragment.YLBarcodeReaderFragment

class YLBarcodeReaderActivity : YLSupportFragmentActivity() {
    companion object {
        const val RC_HANDLE_GMS = 9001
        const val EX_BARCODE_FORMATS = "EX_BARCODE_FORMATS"
        const val EX_IS_VALID_BARCODE = "EX_IS_VALID_BARCODE"
        const val EX_HISTORY = "EX_HISTORY"
        const val INTENT_RESULT_BARCODE = "INTENT_RESULT_BARCODE"
        const val EX_BARCODE_COMPLETION = "EX_BARCODE_COMPLETION"

        @JvmStatic
        fun createCompletionIntent(displayValue: String?, completion: String?): Intent {
            val intent = Intent()
            val bundle = Bundle()
            if (!displayValue.isNullOrEmpty()) {
                if (YLStringUtil.isHalfWidthAlphanumeric(displayValue)) {
                    // completionが空の場合を想定
                    if (!completion.isNullOrEmpty()) {
                        // completionにプレースホルダ「##BARCODE_URL_REPLACEMENT##」が含まれているか
                        // 含まれるプレースホルダをバーコード文字列で置換・ないならそのままバーコード文字列を全て既存の文字列の後ろに設置
                        bundle.putString(
                            EX_BARCODE_COMPLETION,
                            if(completion.contains("##BARCODE_URL_REPLACEMENT##"))
                                completion.replace("##BARCODE_URL_REPLACEMENT##", displayValue)
                            else
                                completion + encodeOnce(displayValue)
                        )
                    }
                    // INTENT_RESULT_BARCODE is present only for valid codes. finishActivity relies
                    // on that to skip history and analytics.
                    bundle.putString(INTENT_RESULT_BARCODE, displayValue)
                    bundle.putBoolean(EX_IS_VALID_BARCODE, true)
                } else{
                    bundle.putBoolean(EX_IS_VALID_BARCODE, false)
                }
                intent.putExtras(bundle)
            } else{
                bundle.putBoolean(EX_IS_VALID_BARCODE, false)
                intent.putExtras(bundle)
            }
            return intent
        }

        @JvmStatic
        fun encodeOnce(displayValue: String): String {
            return try {
                URLEncoder.encode(displayValue, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                displayValue
            }
        }

        @JvmStatic
        fun encodeTwice(displayValue: String): String {
            return try {
                URLEncoder.encode(URLEncoder.encode(displayValue, "UTF-8"), "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                displayValue
            }
        }
    }

    private var historyEnabled = false
    private var completionUrl: String? = null
    /**
     * Assigned in onCreate, so finishActivity must not run before onCreate.
     */
    private lateinit var repository: YLBarcodeReaderHistoryRepository

    fun finishActivity(displayValue: String) {
        val intent = createCompletionIntent(displayValue, completionUrl)
        // Null for invalid codes. RESULT_OK is still returned, with EX_IS_VALID_BARCODE false.
        val barcode = intent.getStringExtra(INTENT_RESULT_BARCODE)
        if (null != barcode) {
             // History is saved only when it is enabled, the code is not a Yappli URI and a
             // completion URL exists. subscribe() starts the save without handling its outcome
             // here.
             if (historyEnabled && !YLUri(this, barcode).isYappli()){
                completionUrl?.let {
                    repository.save(it, barcode).subscribe()
                }
            }
            YLAnalytics.sendEventForCodeReaderRead(this, barcode)
        }

        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_reader)
        val database = OrmaDatabase.builder(this).build()
        val source = YLBarcodeReaderHistoryLocalDataSource(database)
        repository =  YLBarcodeReaderHistoryRepository(source)
        // Without an intent, the fragment is built with its no-argument constructor and no
        // settings from the caller.
        val readerFragment: YLBarcodeReaderFragment = if (null != intent){
            completionUrl = intent.getStringExtra(EX_BARCODE_COMPLETION)
            historyEnabled = intent.getBooleanExtra(EX_HISTORY, false)
            // The format mask falls back to QR codes when the extra is absent.
            YLBarcodeReaderFragment.newInstance(intent.getIntExtra(EX_BARCODE_FORMATS, Barcode.QR_CODE), historyEnabled, completionUrl ?: "")
        } else{
            YLBarcodeReaderFragment()
        }
        val fm = supportFragmentManager.beginTransaction()
        // There is no saved-state check, so a recreation replaces the restored fragment with a new
        // one.
        fm.replace(R.id.content, readerFragment)
        fm.commit()
    }
}
