/*
 * Fetches a book's SKU data on the IO dispatcher and suspends until the result arrives.
 */
package li.yapp.sdk.repository.activity

import android.annotation.SuppressLint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.awaitSingleOrNull

import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBookSkuJSON

class YLBookReaderRepository(private val service: YLService) {

    @SuppressLint("CheckResult")
    suspend fun requestBookSkuJSON(sku: String): YLBookSkuJSON {
        return withContext(Dispatchers.IO) {
            // An empty result becomes null, which requireNotNull turns into an
            // IllegalArgumentException with the message "Cant connect".
            requireNotNull(service.requestBookPreviewData(sku).awaitSingleOrNull()) { "Cant connect" }
        }
    }

}
