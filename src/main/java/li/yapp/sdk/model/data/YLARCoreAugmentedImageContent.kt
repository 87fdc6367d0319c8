package li.yapp.sdk.model.data

import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink

/**
 * A content of the AR screen: the picture to look for is described by the marker document at [jsonUrl]; [glbUrl] is
 * the model (glTF binary) shown over it, [link] where the content leads (null: nowhere), [analytics] its event.
 */
data class YLARCoreAugmentedImageContent(
    val glbUrl: String,
    val link: YLLink?,
    val jsonUrl: String,
    val analytics: YLAnalyticsEvent?
)
