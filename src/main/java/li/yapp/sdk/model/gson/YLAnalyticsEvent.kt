package li.yapp.sdk.model.gson

/**
 * Analytics event attached to an entry: `{"category": "...", "action": "...", "label": "..."}`.
 */
class YLAnalyticsEvent {
    @JvmField var category: String? = null
    @JvmField var action: String? = null
    @JvmField var label: String? = null
}
