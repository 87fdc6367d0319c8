package li.yapp.sdk.model.data

/**
 * An information block of a coupon's detail (an entry after the coupon itself): a heading and a
 * text, each hidden when empty.
 */
data class YLCouponDetailInformationCell(
    val title: String,
    val titleColor: Int,
    val titleVisibility: Int,
    val summary: String,
    val textColor: Int,
    val summaryVisibility: Int
)
