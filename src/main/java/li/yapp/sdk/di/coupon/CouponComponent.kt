/*
 * Declares a function-scoped component that injects the coupon fragment, exposes its view model
 * factory and hands out factories for child detail components.
 */
package li.yapp.sdk.di.coupon

import li.yapp.sdk.di.core.FunctionScope
import li.yapp.sdk.view.fragment.YLCouponFragment
import li.yapp.sdk.viewmodel.fragment.YLCouponViewModel

@FunctionScope
interface CouponComponent {

    fun inject(fragment: YLCouponFragment)

    fun viewModelFactory(): YLCouponViewModel.Factory

    interface Factory {
        fun create(): CouponComponent
    }

    fun detailComponentFactory(): CouponDetailComponent.Factory
}
