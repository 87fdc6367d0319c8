package li.yapp.sdk.model.data

/**
 * A coupon's detail for its screen: the coupon, its information blocks, whether it is a favorite,
 * and the feed's title and id.
 */
data class YLCouponDetailData(
    val isFavorite: Boolean,
    val couponCell: YLCouponDetailCell,
    val informations: List<YLCouponDetailInformationCell>,
    val title: String,
    val id: String
)
