package li.yapp.sdk.model.gson

/**
 * Analytics screen attached to a feed: `{"screenName": "..."}`. A null name sends no screen.
 */
class YLAnalyticsScreen {
    @JvmField var screenName: String? = null
}
