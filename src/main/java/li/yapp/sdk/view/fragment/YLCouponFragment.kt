package li.yapp.sdk.view.fragment

import li.yapp.sdk.fragment.YLBaseFragment

/**
 * The coupon list screen (CouponComponent's inject target).
 */
class YLCouponFragment : YLBaseFragment()
