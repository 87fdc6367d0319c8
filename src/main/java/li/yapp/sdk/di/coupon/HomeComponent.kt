/*
 * Declares a function-scoped component that injects both the horizontal and vertical home
 * fragments and is created through its nested Factory.
 */
package li.yapp.sdk.di.coupon

import li.yapp.sdk.di.core.FunctionScope
import li.yapp.sdk.fragment.home.YLHomeHorizontalFragment
import li.yapp.sdk.fragment.home.YLHomeVerticalFragment

@FunctionScope
interface HomeComponent {
    fun inject(homeHorizontalFragment: YLHomeHorizontalFragment)
    fun inject(homeVerticalFragment: YLHomeVerticalFragment)

    interface Factory {
        fun create(): HomeComponent
    }
}
