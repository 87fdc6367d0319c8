/*
 * Groups coupon cells with an optional title and an optional id.
 */
package li.yapp.sdk.model.data

data class YLCouponData(
        val cells: List<YLCouponCell>,
        val title: String?,
        val id: String?)
