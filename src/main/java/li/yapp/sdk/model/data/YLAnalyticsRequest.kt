package li.yapp.sdk.model.data

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A batch of recorded analytics events (each as recorded, see YLYappliAnalytics.Event), sent with the ids of the
 * install and device that recorded them.
 */
data class YLAnalyticsRequest(
    val header: Header,
    val events: List<JsonElement>
) {
    /**
     * The ids that the API's headers carry too (X-UDID, X-UDID-OLD, X-ADID, X-IDFA) and the app's activation code;
     * ids that the device doesn't have are left out.
     */
    data class Header(
        @SerializedName("activation_code") val activationCode: String?,
        val udid: String,
        @SerializedName("old_udid") val oldUdid: String?,
        val adid: String?,
        val idfa: String?
    )
}
