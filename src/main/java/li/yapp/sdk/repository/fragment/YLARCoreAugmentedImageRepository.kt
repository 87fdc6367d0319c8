/*
 * Passes reloads to the remote data source, so callers receive an empty Maybe whenever the fetched
 * feed's signature is unchanged.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Maybe

import li.yapp.sdk.model.remote.json.YLARCoreAugmentedImageJSON

class YLARCoreAugmentedImageRepository(private val remoteDataSource: YLARCoreAugmentedImageRemoteDataSource) {

    fun reloadData(url: String, queryMap: Map<String, String>): Maybe<YLARCoreAugmentedImageJSON.Feed> {
        return remoteDataSource.requestContents(url, queryMap)
    }
}
