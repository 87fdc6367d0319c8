package li.yapp.sdk.interfaces

import io.reactivex.Observable
import okhttp3.Request
import okhttp3.Response

/**
 * A screen that runs requests: it shows and hides the progress dialog around them and sends them
 * through its cached request helper.
 */
interface YLProgressDialogInterface {
    fun showProgressDialog()

    fun hideProgressDialog()

    fun callRequestCache(builder: Request.Builder): Observable<Response>
}
