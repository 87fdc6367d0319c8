package li.yapp.sdk.view.fragment

import li.yapp.sdk.fragment.YLBaseFragment

/**
 * The coupon detail screen (CouponDetailComponent's inject target).
 */
class YLCouponDetailFragment : YLBaseFragment()
