/*
 * Turns a feed from the repository into augmented-image screen data. Each feed entry becomes one
 * content item holding its content source URL, an optional link, a JSON URL and its analytics. The
 * items are then wrapped with the feed's id and screen name.
 */
package li.yapp.sdk.usecase.fragment

import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.data.YLARCoreAugmentedImageContent
import li.yapp.sdk.model.data.YLARCoreAugmentedImageData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLARCoreAugmentedImageRepository

class YLARCoreAugmentedImageUseCase(private val repository : YLARCoreAugmentedImageRepository) {

    /**
     * The repository call and the mapping both run on the io scheduler, so results arrive off the
     * main thread. A null entry list gives data with no contents.
     */
    fun reloadData(url:String) = repository.reloadData(url, emptyMap())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .map { feed ->
                                            val contents = (feed.entry?: emptyList()).map {
                                                // Stays null when an entry has only application/json
                                                // links.
                                                var lastLink : YLLink? = null
                                                // Stays empty when no application/json link exists.
                                                // With several such links, the last one wins.
                                                var jsonUrl  = ""
                                                // "application/json" links give the JSON URL; the last other link is kept
                                                it.link.forEach {
                                                    when(it._type) {
                                                        "application/json" -> {
                                                            jsonUrl = it._href
                                                        }
                                                        else -> lastLink = it
                                                    }
                                                }
                                                val glbUrl = it.content._src
                                                val analytics = it.analytics
                                                YLARCoreAugmentedImageContent(glbUrl, lastLink,jsonUrl, analytics)
                                            }

                                            // Contents keep the feed's entry order.
                                            YLARCoreAugmentedImageData(feed.id,feed.analytics.screenName,contents)
                                        }
}
