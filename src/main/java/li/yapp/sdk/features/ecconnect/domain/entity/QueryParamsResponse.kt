/*
 * Gson model wrapping a QueryParamInfo read from the queryparams key.
 */
package li.yapp.sdk.features.ecconnect.domain.entity

import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo

data class QueryParamsResponse(
    val queryparams: QueryParamInfo
)
