/*
 * Network helpers that check connectivity, build an OkHttp client with short timeouts and no cache
 * configured, prepare GET requests carrying the WebView cookies for the URL, and download a PDF
 * into a temporary file in the app cache. downloadPDF chains these steps: it builds its request
 * with requestOnlyBuilder and runs it asynchronously on the given client. It then streams the body
 * into a temp file and passes that file to OnDownloadPDF on the main thread, or it shows a no-data
 * toast on failure.
 */
package li.yapp.sdk.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import li.yapp.sdk.R
import li.yapp.sdk.di.core.OkHttpClientModule
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

open class YLNetworkUtil {


    companion object {

        /**
         * オンライン判定
         */
        @JvmStatic
        fun isOnline(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            // A network that is still connecting counts as online, and no active network gives
            // false.
            return info != null && info.isConnectedOrConnecting
        }

        /**
         * キャッシュを使用しないClient
         */
        @JvmStatic
        fun noCacheClient(context: Context): OkHttpClient {
            val builder = OkHttpClient.Builder()
            builder.addNetworkInterceptor(OkHttpClientModule.UserAgentInterceptor(context))
            // The client waits 9 seconds to connect or write and 15 seconds for each read.
            builder.connectTimeout(9L, TimeUnit.SECONDS)
            builder.writeTimeout(9L, TimeUnit.SECONDS)
            builder.readTimeout(15L, TimeUnit.SECONDS)
            return builder.build()
        }

        /**
         * Request Builder
         */
        @JvmStatic
        fun requestOnlyBuilder(jsonUrl: String): Request.Builder {
            val requestBuilder = Request.Builder()
            requestBuilder.url(jsonUrl)
            requestBuilder.get()
            val cookieManager = CookieManager.getInstance()
            // Cookies come from the WebView CookieManager, so a session held in a WebView carries
            // over. getCookie returns null when no cookie matches, and then no Cookie header is
            // set.
            val cookieStr = cookieManager.getCookie(jsonUrl)
            if (null != cookieStr) {
                requestBuilder.header("Cookie", cookieStr)
            }
            return requestBuilder
        }



        /**
         * PDFの取得
         */
        @JvmStatic
        fun downloadPDF(context: Context, client: OkHttpClient, url: String, listener: OnDownloadPDF) {
            val request = requestOnlyBuilder(url).build()
            val call: Call = client.newCall(request)
            // enqueue runs both callbacks on an OkHttp worker thread, so listener.onDownload is
            // posted to the main thread, like the toasts.
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // コールバックはワーカースレッドで呼ばれるため、メインスレッドで表示
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response and its body on every path, including when an
                    // exception is thrown during the copy.
                    response.use {
                    val responseBody: ResponseBody? = response.body
                    if (response.isSuccessful && null != responseBody) {
                        val pathSegment = response.request.url.pathSegments
                        // The last path segment becomes the temp file prefix; for example
                        // /docs/manual.pdf gives manual.pdf followed by random digits and .tmp,
                        // because the suffix is null. createTempFile throws
                        // IllegalArgumentException when the prefix is shorter than three
                        // characters.
                        val file = File.createTempFile(pathSegment[pathSegment.size -1], null,
                                context.cacheDir)

                        FileOutputStream(file).use { out ->

                        responseBody.byteStream().apply {
                            // Copies up to 1024 bytes at a time until read returns -1 at the end
                            // of the stream.
                            val buffer = ByteArray(1024)
                            var size: Int
                            while (true) {
                                size = read(buffer)
                                if (size < 0) break
                                out.write(buffer, 0, size)
                            }
                        }
                        }

                        // The file is handed over only after the output stream has been closed, so
                        // the listener sees the complete content.
                        Handler(Looper.getMainLooper()).post { listener.onDownload(file) }
                    } else {
                        // A non-2xx status or a missing body shows the same toast as a network
                        // failure, and the listener is not called.
                        Handler(Looper.getMainLooper()).post {
                            Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show()
                        }
                    }
                    }
                }
            })
        }

    }


    /**
     * Receives the downloaded file on the main thread; the file stays in the cache directory, and
     * this code does not delete it.
     */
    interface OnDownloadPDF{
        fun onDownload(pdf: File)

    }
}
