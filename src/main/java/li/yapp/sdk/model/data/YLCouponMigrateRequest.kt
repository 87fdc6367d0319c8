package li.yapp.sdk.model.data

import com.google.gson.annotations.SerializedName
import li.yapp.sdk.util.YLISO8601Date
import java.util.Date

/**
 * One locally used coupon, sent to the server when its usage moves there: the coupon, when it was updated and when
 * it was last used.
 */
data class YLCouponMigrateRequest(
    val urn: String,
    val updated: String,
    @SerializedName("last_used") val lastUsed: String
) {
    companion object {
        /** A time in milliseconds as the API's date parameter (ISO 8601). */
        fun convertParamDate(time: Long): String = YLISO8601Date.format(Date(time))
    }
}
