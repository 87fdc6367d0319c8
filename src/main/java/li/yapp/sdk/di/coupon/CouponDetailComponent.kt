/*
 * Declares a detail-scoped component that injects the coupon detail fragment and exposes its view
 * model factory; instances come from its nested Factory.
 */
package li.yapp.sdk.di.coupon

import li.yapp.sdk.di.core.FunctionDetailScope
import li.yapp.sdk.view.fragment.YLCouponDetailFragment
import li.yapp.sdk.viewmodel.fragment.YLCouponDetailViewModel

@FunctionDetailScope
interface CouponDetailComponent  {

    fun inject(fragment: YLCouponDetailFragment)

    fun viewModelFactory(): YLCouponDetailViewModel.Factory

    interface Factory {
        fun create(): CouponDetailComponent
    }

}
