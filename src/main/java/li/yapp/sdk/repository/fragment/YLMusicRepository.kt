/*
 * Loads a music feed from the remote source and, when requested, points the audio links of entries
 * matching a locally stored track at that track in the device's external audio store. The local
 * lookup starts only after the remote feed arrives, since it is keyed by the feed's first author
 * name and its title.
 */
package li.yapp.sdk.repository.fragment

import android.net.Uri
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import li.yapp.sdk.model.remote.json.YLMusicJSON

/**
 * Music
 *  リモートデータとローカルデータのマージはRepositoryに記述する
 */
class YLMusicRepository(
    private val remoteDataSource: YLMusicRemoteDataSource,
    private val localDataSource: YLMusicLocalDataSource
) {
    fun reloadData(url: String, queryMap: Map<String, String>, shouldProvideLocalMusic: Boolean): Single<YLMusicJSON> {
        return remoteDataSource.requestLayout(url, queryMap)
            .flatMap { json ->
                if (shouldProvideLocalMusic) {
                    // A null or empty author list or title is passed to the local lookup as an
                    // empty string.
                    Single.zip(
                        Single.just(json),
                        localDataSource.requestLocalMusic(
                            (if (json.feed.author.isNullOrEmpty()) "" else json.feed.author[0].name)!!,
                            (if (json.feed.title.isNullOrEmpty()) "" else json.feed.title)!!),
                        BiFunction { music: YLMusicJSON, localMusicList: List<Map<String, String?>> ->
                            music.feed.entry?.forEach { entry ->
                                val hits = localMusicList.filter { it["title"] == entry.title }
                                // Titles are compared exactly; when several local tracks match,
                                // only the first one's _id is used, and only audio/mp4 links are
                                // rewritten.
                                if (hits.isNotEmpty()) {
                                    entry.link?.forEach {
                                        if (it._type == "audio/mp4") {
                                            it._href = Uri.withAppendedPath(
                                                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                                hits[0]["_id"]).toString()
                                        }
                                    }
                                }
                            }
                            // The same feed object, mutated in place, is emitted.
                            music
                        })
                } else {
                    Single.just<YLMusicJSON>(json)
                }
            }
    }

    companion object {
        val className: String = YLMusicRepository::class.java.simpleName
    }
}
