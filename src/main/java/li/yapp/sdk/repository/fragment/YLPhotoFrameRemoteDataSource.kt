/*
 * Fetches the photo frame layout and emits its feed only when the content differs from the last
 * response seen. The previous response is held in lastJson, shared across calls on this instance,
 * and compared by signature; an unchanged response completes the Maybe empty.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Maybe
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.remote.json.YLPhotoFrameJSON

class YLPhotoFrameRemoteDataSource(
        private val service: YLService
) {
    /**
     * Null until the first response; replaced on each changed response, left as is when the
     * signature matches.
     */
    var lastJson: YLPhotoFrameJSON? = null

    fun requestLayout(url: String, queryMap: Map<String, String>): Maybe<YLPhotoFrameJSON.Feed> =
            service.requestPhotoFrameLayout(url, queryMap)
                    .flatMapMaybe { json -> checkUpdate(json) }

    // 前回と同じ内容なら何も流さずに完了する
    private fun checkUpdate(json: YLPhotoFrameJSON): Maybe<YLPhotoFrameJSON.Feed> =
            Maybe.create<YLPhotoFrameJSON.Feed> { emitter ->
                lastJson?.let {
                    if (it.signature() == json.signature()) {
                        emitter.onComplete()//未更新
                    } else {
                        lastJson = json
                        emitter.onSuccess(json.feed)
                    }
                } ?: run {
                    lastJson = json
                    emitter.onSuccess(json.feed)
                }
            }

    companion object {
        val className: String = YLPhotoFrameRemoteDataSource::class.java.simpleName
    }
}
