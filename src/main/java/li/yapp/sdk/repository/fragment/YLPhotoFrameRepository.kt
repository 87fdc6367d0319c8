/*
 * Passes photo frame layout requests straight to the remote source, so an empty Maybe means the
 * feed is unchanged since the previous fetch.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Maybe
import li.yapp.sdk.model.remote.json.YLPhotoFrameJSON

/**
 * キャシュの実装なし
 */
class YLPhotoFrameRepository(
        private val remoteDataSource: YLPhotoFrameRemoteDataSource
) {
    fun reloadData(url: String, queryMap: Map<String, String>): Maybe<YLPhotoFrameJSON.Feed> {
        return remoteDataSource.requestLayout(url, queryMap)
    }

    companion object {
        val className: String = YLPhotoFrameRepository::class.java.simpleName
    }
}
