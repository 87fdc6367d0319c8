/*
 * MD5-hashes the completion value before reading or writing barcode history. The local store
 * therefore keys rows on the hex digest, and find and save match only because both hash the same
 * way.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Completable
import io.reactivex.Single

import li.yapp.sdk.model.database.YLBarcodeReaderHistory
import li.yapp.sdk.util.YLStringUtil

class YLBarcodeReaderHistoryRepository(
    private val localDataSource: YLBarcodeReaderHistoryLocalDataSource
) {

    fun find(completion: String): Single<List<YLBarcodeReaderHistory>> {
        return localDataSource.find(YLStringUtil.md5Hex(completion))
    }

    fun save(completion: String, result: String): Completable {
        return localDataSource.save(
            YLStringUtil.md5Hex(completion),
            result
        )
    }
}
