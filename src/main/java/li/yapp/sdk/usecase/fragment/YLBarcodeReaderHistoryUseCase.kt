/*
 * Hands the completion string to the history repository and returns its Single of barcode reader
 * histories unchanged.
 */
package li.yapp.sdk.usecase.fragment

import io.reactivex.Single
import li.yapp.sdk.model.database.YLBarcodeReaderHistory
import li.yapp.sdk.repository.fragment.YLBarcodeReaderHistoryRepository

class YLBarcodeReaderHistoryUseCase(private val repository: YLBarcodeReaderHistoryRepository) {

    fun loadHistories(completion : String): Single<List<YLBarcodeReaderHistory>> {
        return repository.find(completion)
    }
}
