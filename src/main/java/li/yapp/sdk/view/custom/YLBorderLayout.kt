/*
 * A FrameLayout that shows a border with a separate width for each side as its foreground, and a
 * background image loaded from a URL, optionally tiled downward, as its background. The corners of
 * both are rounded by a fraction of the shorter side. Setters and size changes only store state
 * and raise needsBackgroundUpdate or needsBorderUpdate. The YLBorderLayoutPreDrawListener that
 * every constructor registers reads those flags before drawing, builds the drawables from
 * backgroundDrawable and borderDrawable, and clears the flags. A loaded image is kept only if its
 * URL is still the latest one requested.
 */
package li.yapp.sdk.view.custom

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import li.yapp.sdk.R
import li.yapp.sdk.support.YLGlideSupport

/*
 * 枠線と背景画像の設定が可能なView．
 */
class YLBorderLayout : FrameLayout {

    /**
     * This is the bitmap delivered by Glide, kept unscaled; backgroundDrawable scales it to the
     * view width each time it is read.
     */
    private var backgroundImage: Bitmap? = null
    private var repeatBackground: Boolean = false

    /**
     * Border widths in pixels for each side. setBorder also uses them as padding, and the pre-draw
     * listener reads them to compute insets.
     */
    internal var borderStart: Int = 0
    internal var borderTop: Int = 0
    internal var borderEnd: Int = 0
    internal var borderBottom: Int = 0

    private var borderColor: Int = 0

    /**
     * This fraction is multiplied by the corner term computed in borderDrawable to give each
     * border radius.
     */
    var borderCornerRadiusPercent: Float = 0.toFloat() // 0～1の範囲で指定

    /**
     * The background corner radius is min(width, height) times this value; 0.5 on a 200x100 view
     * gives 50 px.
     */
    var cornerRadiusPercent: Float = 0.toFloat() // 0～1の範囲で指定

    /**
     * These flags are set by size changes, setBorder and the image callbacks, and cleared by the
     * pre-draw listener after it rebuilds the drawable.
     */
    internal var needsBackgroundUpdate: Boolean = false // 背景画像の再設定が必要か
    internal var needsBorderUpdate: Boolean = false // border線の再設定が必要か

    /**
     * This is the URL of the latest request; results for any other URL are dropped by comparing
     * against it.
     */
    private var requestImageUrl: String = ""
    /**
     * When true, the image is tiled against the view's current height. When false, the view's
     * minimum height is raised to the scaled image height.
     */
    private var backgroundImageHeightFitContent: Boolean = false

    /**
     * The target is kept so the previous load can be cleared before a new one starts.
     */
    private var glideTarget: Target<Bitmap>? = null

    constructor(context: Context) : super(context) {
        viewTreeObserver.addOnPreDrawListener(YLBorderLayoutPreDrawListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        viewTreeObserver.addOnPreDrawListener(YLBorderLayoutPreDrawListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        viewTreeObserver.addOnPreDrawListener(YLBorderLayoutPreDrawListener(this))
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes) {
        viewTreeObserver.addOnPreDrawListener(YLBorderLayoutPreDrawListener(this))
    }

    /**
     * 背景画像を角丸のDrawableとして返す．背景画像がない場合はnullを返す．
     */
    val backgroundDrawable: Drawable?
        get() {
            val imageWidth = width // 画像の幅＝objectのwidth
            // A measured width is needed, and a measured height as well when fitting the content;
            // otherwise the getter returns null and the listener sets no background.
            if (imageWidth > 0 && (!backgroundImageHeightFitContent || height > 0)) {
                val bitmap = backgroundImage
                if (bitmap != null) {
                    val res = resources
                    if (res != null) {
                        // 幅はobjectの幅に合わせる whを合わせて画像の幅と高さの比率を維持
                        val imageHeight = bitmap.height * imageWidth / bitmap.width
                        // 画像を設定
                        val backgroundBitmap = Bitmap.createScaledBitmap(bitmap, width, imageHeight, false)
                        // Example: a 400x300 bitmap in a 200 px wide view scales to 200x150, and
                        // with fit-content off, minimumHeight becomes 150.
                        if (!backgroundImageHeightFitContent) {
                            // 高さをCanvasサイズに固定する場合
                            minimumHeight = imageHeight
                        }
                        // The canvas is at least as tall as the view, and taller when
                        // minimumHeight is larger, so the image is not cut off at the bottom.
                        val canvasBitmap = Bitmap.createBitmap(width,
                            Math.max(height, minimumHeight), Bitmap.Config.ARGB_8888)
                        // Copies are drawn from top 0 downward in steps of imageHeight, and only
                        // the first one is drawn without repeat. Example: a height of 400 with an
                        // imageHeight of 150 draws copies at 0, 150 and 300, and the last one is
                        // clipped.
                        for (top in 0..height - 1 step imageHeight) {
                            Canvas(canvasBitmap).drawBitmap(backgroundBitmap, 0f, top.toFloat(), null)
                            if (!repeatBackground) {
                                // 繰り返し不要の時
                                break
                            }
                        }
                        val dr = RoundedBitmapDrawableFactory.create(res, canvasBitmap)
                        // The radius comes from the view size and is applied to the whole canvas
                        // bitmap, not only to the image area.
                        val targetCornerRadius = Math.min(width, height) * cornerRadiusPercent
                        dr.cornerRadius = targetCornerRadius
                        return dr
                    }
                }
            }
            return null
        }

    /**
     * ボーダーのDrawableを返す.
     */
    val borderDrawable: Drawable?
        get() {
            // A GradientDrawable strokes all sides with one width, so the widest side is used. The
            // listener then shifts each thinner side outward by the difference, so only that
            // side's width shows inside the view.
            val borderWidth = maxBorderWidth
            if (borderWidth == 0) {
                // 全borderが0の時はnullを返す
                return null
            }
            val borderDrawable = GradientDrawable()
            borderDrawable.setStroke(borderWidth, borderColor)

            val size = Math.min(width, height) // viewの幅/高さの小さい方

            // radius値は大きい方の幅はその分borderを広くする必要あり
            val borderOuterRadius = size.toFloat()
            val corners = FloatArray(8) // 左上，右上，右下，左下の順で横縦のradius値を持つ8要素の配列
            // Pairs of x and y radii are listed for top-left, top-right, bottom-right and
            // bottom-left; x radii use the start or end width and y radii use the top or bottom
            // width. Example: size 100, widest 4, side 2 and percent 0.1 give 0.1 × (100 + 4 − 2)
            // = 10.2.
            corners[0] = borderCornerRadiusPercent * (borderOuterRadius + 2 * (borderWidth - borderStart) - borderStart)
            corners[1] = borderCornerRadiusPercent * (borderOuterRadius + 2 * (borderWidth - borderTop) - borderTop)
            corners[2] = borderCornerRadiusPercent * (borderOuterRadius + 2 * (borderWidth - borderEnd) - borderEnd)
            corners[3] = borderCornerRadiusPercent * (borderOuterRadius + 2 * (borderWidth - borderTop) - borderTop)
            corners[4] = borderCornerRadiusPercent * (borderOuterRadius + 2 * (borderWidth - borderEnd) - borderEnd)
            corners[5] = borderCornerRadiusPercent * (borderOuterRadius + 2 * (borderWidth - borderBottom) - borderBottom)
            corners[6] = borderCornerRadiusPercent * (borderOuterRadius + 2 * (borderWidth - borderStart) - borderStart)
            corners[7] = borderCornerRadiusPercent * (borderOuterRadius + 2 * (borderWidth - borderBottom) - borderBottom)

            borderDrawable.cornerRadii = corners
            return borderDrawable
        }
    /**
     * This is the largest of the four widths, and 0 when all are zero, in which case
     * borderDrawable returns null.
     */
    val maxBorderWidth: Int
        get() = intArrayOf(borderStart, borderTop, borderEnd, borderBottom).max() ?: 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 幅または高さが閾値以上変化した場合のみ更新
        val diffThreshold = resources.getDimensionPixelSize(R.dimen.border_layout_size_changed_threshold)
        // Changes no larger than the dimension threshold keep the current drawables, so small size
        // changes do not trigger a rebuild; the first layout from size 0 normally passes the
        // threshold.
        if ((Math.abs(w - oldw) > diffThreshold) || (Math.abs(h - oldh) > diffThreshold)) {
            needsBackgroundUpdate = true
            needsBorderUpdate = true
        }
    }

    fun setBorder(startPadding: Int, topPadding: Int, endPadding: Int, bottomPadding: Int, color: Int) {
        // Nothing happens when all five values are unchanged, so binding the same values again
        // causes no redraw.
        if (borderStart != startPadding || borderTop != topPadding || borderEnd != endPadding || borderBottom != bottomPadding || borderColor != color) {
            borderStart = startPadding
            borderTop = topPadding
            borderEnd = endPadding
            borderBottom = bottomPadding
            borderColor = color
            setPadding(startPadding, topPadding, endPadding, bottomPadding)
            // 再描画の必要があるためforegroundをnullにして初期化
            foreground = null
            // The border appears again only after the pre-draw listener sees this flag.
            needsBorderUpdate = true
            invalidate()
        }
    }

    /**
     * 背景画像をURLから取得する．(Glideを用いて)
     *
     * @param backgroundImageUrlString 背景画像のURLString
     * @param repeat 背景画像を繰り返すかどうか
     * @param backgroundImageHeightFitContent heightをViewのcontentと等しくするかどうか
     */
    @JvmOverloads
    fun setRepeatBackground(backgroundImageUrlString: String?,
                            repeat: Boolean = false,
                            backgroundImageHeightFitContent: Boolean = true) {

        // The current image and background are dropped at once, so the view shows no image until
        // the new load arrives.
        backgroundImage = null
        setBackground(null)
        repeatBackground = repeat
        this.backgroundImageHeightFitContent = backgroundImageHeightFitContent

        // contextがない場合は何もしない.
        context ?: return

        (context as? Activity).let {
            activity ->
            if (activity == null || !activity.isDestroyed){
                Glide.with(context).clear(this.glideTarget)
                glideTarget = null
            }
        }

        // A null or empty URL means no image.
        if (backgroundImageUrlString != null && backgroundImageUrlString.isNotEmpty()) {
            this.requestImageUrl = backgroundImageUrlString
            glideTarget = YLGlideSupport.with(context).load(backgroundImageUrlString, object : CustomTarget<Bitmap>() {
                // A failed load leaves the view without an image, because the image was already
                // cleared above.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // A result for a URL other than the latest requested one is ignored.
                    if (this@YLBorderLayout.requestImageUrl == backgroundImageUrlString) {
                        backgroundImage = resource
                        needsBackgroundUpdate = true
                        invalidate()
                    }
                }

                // When Glide clears the target, the bitmap it delivered is dropped and the
                // background is rebuilt without it.
                override fun onLoadCleared(placeholder: Drawable?) {
                    backgroundImage = null
                    needsBackgroundUpdate = true
                    invalidate()
                }
            })
        } else {
            if (backgroundImage != null) {
                backgroundImage = null
                needsBackgroundUpdate = true
                invalidate()
            }
        }
    }


    companion object {
        private val TAG = YLBorderLayout::class.java.simpleName
    }
}
