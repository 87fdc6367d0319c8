/*
 * Supplies data binding adapters for TextView: text colors by selected and focused state, a
 * typeface style, hiding the view while its text is empty, and compound drawables from URIs. The
 * drawable adapter loads each URI through YLGlideSupport in a main-thread coroutine. It can
 * rescale each bitmap to a requested width or height while keeping the aspect ratio, then sets all
 * four sides in one call.
 */
@file:JvmName("TextViewBindingAdapterKt")

package li.yapp.sdk.view.binding

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import li.yapp.sdk.support.YLGlideSupport

/**
 * ColorStateList uses the first state set that matches, so selected takes priority over focused
 * when both apply. The empty set added last matches every state and acts as the fallback.
 */
@BindingAdapter(value = ["textColor", "selectedTextColor", "focusedTextColor"], requireAll = false)
fun TextView.setTextColor(@ColorInt textColor: Int, @ColorInt selectedTextColor: Int?, @ColorInt focusedTextColor: Int?) {
    val states = mutableListOf<IntArray>()
    val colors = mutableListOf<Int>()

    if (selectedTextColor != null) {
        states.add(intArrayOf(android.R.attr.state_selected))
        colors.add(selectedTextColor)
    }

    if (focusedTextColor != null) {
        states.add(intArrayOf(android.R.attr.state_focused))
        colors.add(focusedTextColor)
    }

    // デフォルトスタイル
    states.add(IntArray(0))
    colors.add(textColor)

    setTextColor(ColorStateList(states.toTypedArray(), colors.toIntArray()))
}

@BindingAdapter(value = ["typeface"])
fun TextView.setTypeFace(style: Int) {
    // A null typeface with a style makes TextView pick the default typeface for that style,
    // replacing any typeface set earlier.
    setTypeface(null, style)
}

@BindingAdapter(value = ["gone_if_empty"])
fun TextView.setGoneIfEmpty(enabled: Boolean) {
    if (!enabled) return
    // This sets the starting visibility from the current text, because the watcher only reacts to
    // later changes.
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE

    // Each enabled call adds another watcher.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            visibility = if (editable.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

@BindingAdapter(
    value = ["drawableStartUri", "drawableTopUri", "drawableEndUri", "drawableBottomUri", "drawableWidth", "drawableHeight"],
    requireAll = false,
)
/**
 * Returns the Job of a coroutine launched on a new main-thread scope for each call; nothing here
 * cancels it.
 */
fun TextView.setDrawableStartUri(
    drawableStartUri: Uri?,
    drawableTopUri: Uri?,
    drawableEndUri: Uri?,
    drawableBottomUri: Uri?,
    drawableWidth: Float?,
    drawableHeight: Float?,
) = CoroutineScope(Job() + Dispatchers.Main).launch {
    fun getDrawable(
        uri: Uri,
    ): Deferred<BitmapDrawable?> = async {
        // Bridges Glide's callbacks to a suspension. resumeOnce lets only the first callback
        // resume, since resuming a continuation twice throws, for example when onLoadCleared
        // follows onResourceReady.
        suspendCoroutine<BitmapDrawable?> { continuation ->
            var resumed = false
            fun resumeOnce(drawable: BitmapDrawable?) {
                if (!resumed) {
                    resumed = true
                    continuation.resume(drawable)
                }
            }
            YLGlideSupport.with(context).load(uri.toString(), object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    var bitmap = resource
                    val resources = context.resources
                    if (drawableWidth != null || drawableHeight != null) {
                        // Width sets the scale when it is given and the bitmap is wider than tall,
                        // or when no height is given; otherwise height does. With both set to 24,
                        // a 100x50 bitmap becomes 24x12 and a 50x100 bitmap becomes 12x24.
                        val (width, height) = if (drawableWidth != null && (bitmap.width > bitmap.height || drawableHeight == null)) {
                            // 幅を指定された場合は幅基準で拡縮される
                            val width = drawableWidth.toInt()
                            val height = bitmap.height * width / bitmap.width
                            Pair(width, height)
                        } else {
                            // 幅を指定されていないか、高さの方が比率が大きい場合は高さ基準で拡縮される
                            val height = drawableHeight?.toInt() ?: 1
                            val width = bitmap.width * height / bitmap.height
                            Pair(width, height)
                        }
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
                    }
                    resumeOnce(BitmapDrawable(resources, bitmap))
                }

                // A failed or cleared load gives null, which leaves that side without a drawable.
                override fun onLoadFailed(errorDrawable: Drawable?) = resumeOnce(null)

                override fun onLoadCleared(placeholder: Drawable?) = resumeOnce(null)
            })
        }
    }
    // Each load is awaited as soon as it starts, so the sides load one after another; a null URI
    // skips its side.
    val drawableStart = drawableStartUri?.let { getDrawable(it) }?.await()
    val drawableTop = drawableTopUri?.let { getDrawable(it) }?.await()
    val drawableEnd = drawableEndUri?.let { getDrawable(it) }?.await()
    val drawableBottom = drawableBottomUri?.let { getDrawable(it) }?.await()

    setCompoundDrawablesRelativeWithIntrinsicBounds(
        drawableStart,
        drawableTop,
        drawableEnd,
        drawableBottom,
    )
}
