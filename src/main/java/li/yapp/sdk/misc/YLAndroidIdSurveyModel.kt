/*
 * Holds one survey record; the SerializedName keys give the JSON field names Gson writes when send
 * serializes this record for upload.
 */
package li.yapp.sdk.misc

import com.google.gson.annotations.SerializedName

data class YLAndroidIdSurveyModel(
    @SerializedName("code") val code: String,
    @SerializedName("android_id_new") val androidIdNew: String,
    @SerializedName("android_id_old") val androidIdOld: String,
    @SerializedName("ud_id") val udid: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("build_model") val buildModel: String,
    @SerializedName("signature") val signature: String,
    @SerializedName("application_version") val applicationVersion: String
)
