/*
 * Tints every layer of a Lottie animation with one color by registering a color filter callback on
 * all key paths.
 */
package li.yapp.sdk.view.binding

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback

@BindingAdapter("tintColor")
fun LottieAnimationView.setTintColor(@ColorInt color: Int) {
    // This globstar key path matches every content in the animation.
    val path = KeyPath("**")
    val callback = object : SimpleLottieValueCallback<ColorFilter> {
        // SRC_ATOP paints the color only over pixels that are already drawn, so each shape keeps
        // its alpha.
        override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>): ColorFilter =
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

    }

    addValueCallback(path, LottieProperty.COLOR_FILTER, callback)
}
