package li.yapp.sdk.rx.request

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.rx.Gsonizer
import okhttp3.Request

/**
 * A GET of [url] whose JSON response is parsed into [T].
 */
class RequestObservable<T>(
    private val url: String,
    private val clazz: Class<T>,
    private val onSuccess: Consumer<in T>,
    private val onError: Consumer<in Throwable>
) {

    /**
     * Sends the request through the screen's cached request helper with its progress dialog
     * shown, and hands the parsed value or the error to the consumers on the main thread. The
     * dialog is hidden when the request ends or is disposed.
     */
    fun request(progressDialog: YLProgressDialogInterface): Disposable {
        progressDialog.showProgressDialog()
        return Observable.just(url)
            .subscribeOn(Schedulers.io())
            .flatMap { progressDialog.callRequestCache(Request.Builder().url(it).get()) }
            .map(Gsonizer(clazz))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { progressDialog.hideProgressDialog() }
            .subscribe(onSuccess, onError)
    }
}
