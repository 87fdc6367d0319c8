/*
 * Gson model pairing the AppearanceInfo for the list view and the detail view, read from the
 * list_view and detail_view keys.
 */
package li.yapp.sdk.features.ecconnect.domain.entity

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo

data class AppearanceResponse(
    @SerializedName("list_view") val listViewAppearance: AppearanceInfo,
    @SerializedName("detail_view") val detailViewAppearance: AppearanceInfo
)
