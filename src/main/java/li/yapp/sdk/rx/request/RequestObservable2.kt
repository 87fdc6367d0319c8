package li.yapp.sdk.rx.request

/**
 * A request together with the value cached for it, if any: the screen shows the cached value at
 * once and runs the request without a progress dialog.
 */
class RequestObservable2<T>(
    val cache: T?,
    private val request: RequestObservable<T>
) {
    fun call(): RequestObservable<T> = request
}
