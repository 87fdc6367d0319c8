/*
 * Gathers the device's identifiers, OS level, model and a hash of the app's signing certificate
 * into a survey model, then posts it as JSON. send collects everything on the calling thread and
 * runs the blocking connect on an RxJava IO thread. Failures never reach the caller: both outcomes
 * end as log lines on the main thread.
 */
package li.yapp.sdk.misc

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import android.os.Build
import android.provider.Settings
import com.google.gson.GsonBuilder
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.util.YLGsonUtil
import java.io.BufferedOutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * YL側でAndroidIdの実態調査をするためのログを送るためのUtil
 */
internal object YLAndroidIdSurveyUtil {
    private val TAG = YLAndroidIdSurveyUtil::class.java.simpleName

    /**
     * Webサーバーへの接続
     */
    @Suppress("DEPRECATION")
    private fun connect(payload: String) {
        val url = URL("https://android-id-log.example")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        // The connection may wait 3 s to connect and 30 s to read, but send's 5 s Completable
        // timeout ends the wait sooner.
        connection.connectTimeout = 3000
        connection.readTimeout = 30000
        connection.doOutput = true
        connection.setChunkedStreamingMode(0)
        try {
            val outputStream = BufferedOutputStream(connection.outputStream)
            // use closes the writer and the connection's output stream, which finishes the request
            // body before the status is read.
            OutputStreamWriter(outputStream).use {
                it.write(payload)
            }

            connection.connect()

            val status = connection.responseCode
            // Any status outside 200–299 throws; Completable.create turns the exception into
            // onError, which send logs.
            if (!(200 <= status && status < 300)) {
                throw Exception("エラー: status code=$status")
            }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * ログデータのエクスポート
     */
    @SuppressLint("CheckResult")
    fun send(context: Context) {
        Log.d(TAG, "[send] context=$context")
        // 保存されているユーザーIDやAndroidIdなどを取得
        val userId = YLDefaultManager.getInstance(context).udid
        val activationCode = YLActivationCodeManager.getInstance(context).activationCode ?: ""
        val newAndroidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // udid is split on commas and its second part is taken as the old Android ID: "a,b" gives
        // "b", while "a" with no comma gives an empty string.
        val ids = userId.split(',').let { if (it.size >= 2) it else null }
        val oldAndroidId = ids?.getOrNull(1) ?: ""
        val androidVersion = Build.VERSION.SDK_INT.toString()
        val deviceModel = Build.MODEL
        // シグネチャ取得
        val signature = run {
            val packageManager = context.packageManager
            when {
                // Below API 28 the deprecated signatures array is read. From API 28 signingInfo
                // gives the current signers when there are several, otherwise the certificate
                // history.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> {
                    packageManager.getPackageInfo(
                        context.packageName, PackageManager.GET_SIGNATURES
                    ).signatures
                }
                else -> {
                    packageManager.getPackageInfo(
                        context.packageName, PackageManager.GET_SIGNING_CERTIFICATES
                    ).run {
                        when (signingInfo.hasMultipleSigners()) {
                            true -> signingInfo.apkContentsSigners
                            false -> signingInfo.signingCertificateHistory
                        }
                    }
                }
            }
        }
        // 先頭のシグネチャのSHA-1ハッシュをBase64で文字列化する
        val hashString = signature?.takeIf { it.isNotEmpty() }?.first()?.toByteArray()?.let { bytes ->
            try {
                // A null or empty signature array gives an empty hash. Otherwise the first entry's
                // 20-byte SHA-1 digest becomes 28 Base64 characters with no line breaks.
                val md = MessageDigest.getInstance("SHA-1")
                md.update(bytes)
                Base64.encodeToString(md.digest(), Base64.NO_WRAP)
            } catch (e: Exception) {
                Log.e(TAG, "e.message=${e.message}", e)
                ""
            }
        } ?: ""
        // Arguments follow constructor order: the activation code goes into code, udid into ud_id,
        // and "1" into application_version.
        val sendData = YLAndroidIdSurveyModel(activationCode, newAndroidId, oldAndroidId, userId, androidVersion, deviceModel, hashString, 1.toString())
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, YLGsonUtil.dateTypeAdapter)
            .disableHtmlEscaping()
            .create()
        val payload = gson.toJson(sendData)
        // The returned Disposable is dropped, hence the CheckResult suppression.
        Completable.create {
            connect(payload)
            it.onComplete()
        }
            .timeout(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, "[send] 送信完了")
            }, {
                Log.e(TAG, "[send] 送信失敗", it)
            })
    }
}
