/*
 * Extension functions that push values into Android views: listeners, images loaded through
 * YLGlideSupport or decoded from Base64, layout-parameter rules, margins and weights, corner
 * rounding, and RecyclerView paging and scrolling. Most functions stand alone and touch only the
 * receiver view. Image setters clear the view when the source is null or empty instead of loading.
 * The layout setters act only when the current layoutParams has the matching type, and otherwise
 * return silently. The two corner-percent setters keep their pre-draw listener and last radius in
 * view tags, so a repeated call replaces the listener rather than adding another.
 */
package li.yapp.sdk.view.binding

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.joooonho.SelectableRoundedImageView

import kotlin.math.min

import li.yapp.sdk.R
import li.yapp.sdk.helper.YLLinearSnapHelper
import li.yapp.sdk.model.data.YLBioCell
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.view.adapter.bio.YLBioCarouselAdapter
import li.yapp.sdk.view.custom.YLAnimationImageButton
import li.yapp.sdk.view.custom.YLBorderLayout
import li.yapp.sdk.view.custom.YLLottieSwitchView
import li.yapp.sdk.view.custom.YLRepeatImageView

fun EditText.bindingOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
    // A null listener leaves any existing focus listener in place, unlike setFocusChanedListener,
    // which passes null through and clears it.
    listener?.let {
        onFocusChangeListener = it
    }
}

fun SwipeRefreshLayout.bindingOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?) {
    // As above, a null argument keeps the current refresh listener.
    listener?.let {
        setOnRefreshListener(it)
    }
}

fun TextView.drawableLeftIcon(drawableLeftIcon: Int) {
    // The resource goes to the left slot only; 0 in the other slots means no drawable there.
    setCompoundDrawablesWithIntrinsicBounds(drawableLeftIcon, 0, 0, 0)
}

fun ImageView.loadImage(url: Uri?) {
    loadImage(url = url?.toString())
}

fun ImageView.loadImage(url: String?) {
    // A null or empty URL clears the image; otherwise a size derived from the URL by YLImageUtil,
    // which may be null, is handed to the Glide load.
    if (url.isNullOrEmpty()) {
        setImageDrawable(null)
    } else {
        val size = YLImageUtil.parseImageUrlToSize(context, url)
        YLGlideSupport.with(context).load(url, this, size)
    }
}

fun ImageView.setImageResourceId(resId: Int) {
    setImageResource(resId)
}

/**
 * 指定されたIDのViewと下端を揃えて配置する
 */
fun View.setAlignBottom(anchorId: Int) {
    // Returns unchanged when params are null or not RelativeLayout params, because the return
    // exits the whole function. The old ALIGN_BOTTOM rule is removed first, so an anchorId of 0
    // only clears alignment.
    layoutParams?.let { params ->
        if (params !is RelativeLayout.LayoutParams) return
        params.removeRule(RelativeLayout.ALIGN_BOTTOM)
        if (anchorId != 0) {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId)
        }
    }
}

/**
 * Viewのalign_parent_bottom属性を切り替える
 */
fun View.setAlignParentBottom(isAlignParentBottom: Boolean) {
    layoutParams?.let { params ->
        if (params !is RelativeLayout.LayoutParams) return
        if (isAlignParentBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }
}

fun View.setBackgroundColorInt(color: Int) {
    setBackgroundColor(color)
}

fun View.setWeight(weight: Float) {
    layoutParams?.let {
        // Only LinearLayout params have a weight; the params object is changed in place and not
        // reassigned to layoutParams.
        if (it !is LinearLayout.LayoutParams) return
        it.weight = weight
    }
}

fun View.setWidth(width: Int) {
    layoutParams?.let {
        it.width = width
    }
}

fun View.setHeight(height: Int) {
    layoutParams.let {
        it.height = height
        // Reassigning layoutParams makes the view request a new layout with the new height.
        this.layoutParams = it
    }
}

fun View.setLayoutGravity(gravity: Int) {
    // Only FrameLayout and LinearLayout params carry gravity; any other params type is left
    // unchanged.
    layoutParams?.let { params ->
        when (params) {
            is FrameLayout.LayoutParams -> {
                params.gravity = gravity
            }
            is LinearLayout.LayoutParams -> {
                params.gravity = gravity
            }
        }
    }
}

fun View.setMargin(left: Int?,top:Int? , right: Int?, bottom: Int?) {
    // A null argument keeps that side's current margin, so setMargin(null, 8, null, null) changes
    // only the top. Views without margin params are ignored.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(
            left ?:lp.leftMargin,
            top ?:lp.topMargin,
            right ?:lp.rightMargin,
            bottom ?:lp.bottomMargin
        )
        layoutParams = lp
    }
}

fun View.setKeyListener(listener: View.OnKeyListener) {
    setOnKeyListener(listener)
}

fun View.setTouchListener(listener: View.OnTouchListener?) {
    setOnTouchListener(listener)
}

fun TextView.setEditorActionListener(listener: TextView.OnEditorActionListener?) {
    setOnEditorActionListener(listener)
}

fun EditText.setEditorActionListener(listener: TextView.OnEditorActionListener?) {
    setOnEditorActionListener(listener)
}

fun View.setFocusChanedListener(listener: View.OnFocusChangeListener?) {
    setOnFocusChangeListener(listener)
}

fun View.setEnable(enabled: Boolean) {
    setEnabled(enabled)
}

fun View.setMarginsRelative2(start: Int?, top: Int?, end: Int?, bottom: Int?) {
    // Forwards to setMarginRelative with the same arguments.
    setMarginRelative(start, top, end, bottom)
}

fun View.setMarginRelative(start: Int?, top: Int?, end: Int?, bottom: Int?) {
    // Start and end follow layout direction, so in a right-to-left layout start is the right
    // margin; null keeps the current value.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.setMarginStart(start ?: lp.marginStart)
        lp.topMargin = top ?: lp.topMargin
        lp.marginEnd = end ?: lp.marginEnd
        lp.bottomMargin = bottom ?: lp.bottomMargin
        layoutParams = lp
    }
}

/**
 * Rounds corners as a fraction of the shorter side. On each pre-draw it computes min(width,
 * height) × percent in pixels and converts that to dp. For example, a 200×100 px view with percent
 * 0.5 at density 2 gives 50 px, which is 25 dp.
 */
fun SelectableRoundedImageView.setCornerRadiusPercent(cornerRadiusPercent: Float) {
    (getTag(R.id.selectableRoundedImageViewCornerRadiusPercentOnPreDrawListener) as? ViewTreeObserver.OnPreDrawListener).let {
        // Removing the previously stored listener first keeps at most one listener from this
        // function on the view across repeated calls.
        viewTreeObserver.removeOnPreDrawListener(it)
    }
    setTag(R.id.selectableRoundedImageViewCornerRadiusPercentOnPreDrawListener, null)
    setTag(R.id.selectableRoundedImageViewCornerRadiusPercent, cornerRadiusPercent)

    if (cornerRadiusPercent > 0) {
        val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The percent is read from the tag at draw time, so the listener always uses the
                // latest stored value.
                val corner = min(width, height).times((getTag(R.id.selectableRoundedImageViewCornerRadiusPercent) as? Float ?: 0f))
                val cornerDp = corner / context.resources.displayMetrics.density
                val cornerRadius = getTag(R.id.selectableRoundedImageViewCornerRadius) as? Float
                // Radii are reset and the view invalidated only when the value differs from the
                // cached one; invalidating on every pre-draw would schedule endless redraws.
                // Returning true lets the draw proceed.
                if ((cornerRadius ?: 0f) != cornerDp) {
                    setCornerRadiiDP(cornerDp, cornerDp, cornerDp, cornerDp)
                    setTag(R.id.selectableRoundedImageViewCornerRadius, cornerDp)
                    invalidate()
                }
                return true
            }
        }
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
        setTag(R.id.selectableRoundedImageViewCornerRadiusPercentOnPreDrawListener, preDrawListener)
    } else {
        // A zero or negative percent gives square corners and caches 0 as the current radius.
        setCornerRadiiDP(0f,0f,0f,0f)
        setTag(R.id.selectableRoundedImageViewCornerRadius, 0f)
        invalidate()
    }
}

/**
 * Same scheme for CardView, but the percent is captured in the closure and radius is in pixels.
 * For example, 300×120 px with 0.1 gives 12 px.
 */
fun CardView.setCardCornerRadiusPercent(cornerRadiusPercent: Float) {
    (getTag(R.id.cardViewCardCornerRadiusPercentOnPreDrawListener) as? ViewTreeObserver.OnPreDrawListener).let {
        viewTreeObserver.removeOnPreDrawListener(it)
    }
    setTag(R.id.cardViewCardCornerRadiusPercentOnPreDrawListener, null)

    if (cornerRadiusPercent > 0) {
        val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val corner = min(width, height).times(cornerRadiusPercent)
                // Assigning only on change avoids redundant redraw requests from inside the
                // pre-draw pass.
                if (radius != corner) {
                    radius = corner
                }
                return true
            }
        }
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
        setTag(R.id.cardViewCardCornerRadiusPercentOnPreDrawListener, preDrawListener)
    } else {
        radius = 0f
    }
}

fun YLBorderLayout.setBorderAndColor(borderStart: Int, borderTop: Int, borderEnd: Int, borderBottom: Int, borderColor:Int) {
    this.setBorder(borderStart, borderTop, borderEnd, borderBottom, borderColor)
}

/**
 * Defaults to off when no value is supplied.
 */
fun YLLottieSwitchView.setSwitchOn(isSwitchOn: Boolean = false){
    this.changeSwitchStatus(isSwitchOn)
}

fun YLLottieSwitchView.setOnClickAnimationListener(listener: View.OnClickListener?){
    setOnClickListener(listener)
}

fun YLLottieSwitchView.setLottieAnimation(lottieAnimationStart: String? , lottieAnimationEnd: String? ){
    // Both animations must be present; otherwise the switch keeps whatever animations it already
    // had.
    if(lottieAnimationStart != null && lottieAnimationEnd != null){
        setLottieAnimationJson(lottieAnimationStart, lottieAnimationEnd)
    }
}

fun YLRepeatImageView.loadImage(url: String?,repeat: Boolean) {
    if (url.isNullOrEmpty()) {
        this.setImageDrawable(null)
    } else {
        setRepeatImage(url, repeat)
    }
}

fun ImageView.urlFitXY(url: String?) {
    if (url.isNullOrEmpty()) {
        this.setImageDrawable(null)
    } else {
        YLGlideSupport.with(this.context).fitXY(url, this)
    }
}

fun YLBorderLayout.loadImage(
        url: String?,
        repeat: Boolean = false,
        backgroundImageHeightFitContent: Boolean = false
) {
    setRepeatBackground(url, repeat, backgroundImageHeightFitContent)
}

fun ImageView.srcBase64(src: String?) {
    if (src.isNullOrEmpty()) {
        this.setImageDrawable(null)
    } else {
        // Flag 0 is Base64.DEFAULT. Malformed Base64 makes decode throw, and undecodable image
        // bytes make decodeByteArray return null, which clears the image.
        val decodedByte = Base64.decode(src, 0)
        this.setImageBitmap(BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size))
    }
}

/**
 * 画面サイズでぼかした画像をGlideで読み込んでセットする
 */
fun ImageView.loadImageWithDisplaySizeBlur(url: String?) {
    // Both the drawable and bitmap setters are called to clear any earlier content.
    if (url.isNullOrEmpty()) {
        this.setImageDrawable(null)
        this.setImageBitmap(null)
    } else {
        YLGlideSupport.with(this.context).loadWithDisplaySizeBlur(url, this)
    }
}

fun ImageView.loadWithCropCircle(url: String?) {
    if (url.isNullOrEmpty()) {
        this.setImageDrawable(null)
        this.setImageBitmap(null)
    } else {
        YLGlideSupport.with(this.context).loadWithCropCircle(url, this)
    }
}

fun <T : Adapter> AdapterView<T>.itemSelectedListener(itemSelectedListener: AdapterView.OnItemSelectedListener?) {
    setOnItemSelectedListener(itemSelectedListener)
}

fun LinearLayout.setAccessoryBackground(hasAccessoryBackground: Boolean, @ColorInt color: Int) {
    if (hasAccessoryBackground) {
        // Only applies when display metrics are available; the lambda converts a dp value to
        // pixels. The stroke is 1 dp in the given color, the corners are 5 dp, and the fill is a
        // fixed color that does not depend on color.
        context?.resources?.displayMetrics?.let { metrics ->
            val dev = {
                resId: Int
                ->
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,resId.toFloat(),metrics)
            }

            // アクセサリ背景（枠線付き半透明キャプション用背景）
            val shape = GradientDrawable().apply {
                setStroke(dev(1).toInt(),color)
                cornerRadius = dev(5)
                setColor(Color.parseColor("#50FFFFFF"))
            }
            background = shape
        }
    } else {
        background = null
    }
}

fun ImageView.loadAccessoryImage(accessory: YLBioCell.Accessory?) {
    // A null accessory or empty URL resets the color filter, scale type and bounds adjustment to
    // defaults. The height becomes imageHeight, or 0 when there is no accessory.
    if (accessory == null || accessory.imageUrl.isEmpty()) {
        setImageDrawable(null)
        clearColorFilter()
        layoutParams?.height = accessory?.imageHeight ?: 0
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = false
        return
    }

    context?.let {
        val size = YLImageUtil.parseImageUrlToSize(it, accessory.imageUrl)
        // The parsed size is scaled by imageRatio, so 100×50 with ratio 2 becomes 200×100; a null
        // size stays null.
        YLGlideSupport.with(it).load(accessory.imageUrl, this, size?.run {
            YLImageUtil.Size((accessory.imageRatio * width).toInt(), (accessory.imageRatio * height).toInt())
        })
        // SRC_ATOP tints only the opaque pixels of the loaded image with the filter color.
        setColorFilter(accessory.imageFilterColor, PorterDuff.Mode.SRC_ATOP)


        layoutParams?.height = accessory.imageHeight
        if (accessory.imageHeight > 0) {
            // Set first, because turning it on sets the scale type to FIT_CENTER.
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_XY
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = false
        }
    }
}

fun RecyclerView.setCarouselPaging(isPaging: Boolean) {
    // false does nothing, so a snap helper attached earlier stays attached.
    if (isPaging) {
        val snapHelper = YLLinearSnapHelper()
        snapHelper.attachToRecyclerView(this)
    }
}

/**
 * 横方向リストのスクロール位置とオフセットを指定する
 * 位置・オフセットが指定されていない場合、ループするカルーセルは中央付近の先頭要素へスクロールする
 */
fun RecyclerView.setScrollPosition(position: Int, offset: Int) {
    // Handler経由で遅延実行する
    Handler().post {
        val layoutManager = this.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // An explicit position above 0, or position 0 with a nonzero offset, is used directly;
            // (0, 0) and negative positions fall through to the looping-carousel start.
            if (position > 0 || (position == 0 && offset != 0)) {
                layoutManager.scrollToPositionWithOffset(position, offset)
            } else {
                (adapter as? YLBioCarouselAdapter)?.takeIf {
                    it.isLoop
                }?.run {
                    // With 1000 items and 3 real items, half is 500 and 500 % 3 is 2, so the
                    // target is 498, a multiple of the real count near the middle. A real count of
                    // 0 or null skips scrolling.
                    val halfRealSize = (adapter?.itemCount ?: 0) / 2
                    val realItemCount = (adapter as? YLBioCarouselAdapter)?.getRealItemCount()
                    if (realItemCount != null && realItemCount > 0) {
                        // 半分の位置から、実要素数で割った余りを引いて到達位置を算出する
                        layoutManager.scrollToPositionWithOffset(halfRealSize - halfRealSize % realItemCount, 0)
                    }
                }
            }
        }
    }
}

fun RecyclerView.setScrollListener(listener: RecyclerView.OnScrollListener?) {
    // Listeners are added, not replaced, so repeated calls accumulate them; null is ignored.
    listener?.let {
        addOnScrollListener(listener)
    }
}

fun YLAnimationImageButton.setOnAnimationClick(clickListener: View.OnClickListener) {
    // Stored in the button's own property rather than passed to setOnClickListener.
    onAnimationClickListener = clickListener
}

/**
 * Only takes effect when the EditText is an AutoCompleteTextView; any other EditText is left
 * unchanged.
 */
fun EditText.setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
    (this as? AutoCompleteTextView)?.setOnItemClickListener(listener)
}
