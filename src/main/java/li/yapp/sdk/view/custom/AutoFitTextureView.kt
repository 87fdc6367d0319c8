/*
 * A TextureView that sizes itself from an aspect ratio given to setAspectRatio and a target width
 * held in displaySize. onMeasure fits the ratio inside the measured bounds, then scales the result
 * so its width equals displaySize.x. Until both ratio values and the display width are non-zero,
 * it measures as a square of the available width. setAspectRatio requests a new layout but
 * changing displaySize does not, so set displaySize first or request layout yourself.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

import li.yapp.sdk.viewmodel.fragment.YLPhotoFrameViewModel

/**
 * このTextureViewはアスペクト比を設定することができ、
 * 設定されたサイズによって、高さや幅を変更することができる。
 */
class AutoFitTextureView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    private var aspectWidth = 0
    private var aspectHeight = 0
    // Only x is read, as the width every fitted size is scaled to; the default Point() has x = 0,
    // which keeps the square fallback.
    var displaySize = Point()

    /**
     * アスペクト比を設定します.
     */
    fun setAspectRatio(width: Int, height: Int) {
        // Zero is accepted and means unset in onMeasure, which also keeps the integer divisions
        // there from dividing by zero.
        if (width < 0 || height < 0) {
            throw  IllegalArgumentException("Size cannot be negative.")
        }
        aspectWidth = width
        aspectHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var measureWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var measureHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val displayWidth = this.displaySize.x

        // アスペクト比または表示幅が未設定の場合は、横幅を基準にした正方形とする
        if (aspectWidth == 0 || aspectHeight == 0 || displayWidth == 0) {
            setMeasuredDimension(measureWidth, measureWidth)
            return
        }

        val previewWidth:Int
        val previewHeight:Int

        // 横幅を基準にした際の時の高さの計算
        val fitHeight = measureWidth * aspectHeight / aspectWidth

        // 縦幅を基準にした際の時の横幅の計算
        val fitWidth = measureHeight * aspectWidth / aspectHeight

        // 幅と高さを測定した幅や高さによっても変化する.
        if (measureWidth < fitWidth) {
            // Example: bounds of 1080x1920 with ratio 3:4 give fitHeight 1440 and fitWidth 1440;
            // since 1080 < 1440 the size is 1080x1440, fitted to the width.
            previewWidth = measureWidth
            previewHeight = fitHeight
        } else {
            previewWidth = fitWidth
            previewHeight = measureHeight
        }

        // どうなっていてもディスプレイに展開できるようにする.
        if (previewWidth != displayWidth) {
            // Example: a 1080x1440 size with displayWidth 1440 gives a scale of about 1.333 and a
            // result of 1440x1920, so the result can be larger than the measured bounds.
            val scale = displayWidth / previewWidth.toFloat()
            measureWidth = (previewWidth * scale).toInt()
            measureHeight = (previewHeight * scale).toInt()
        } else {
            measureWidth = previewWidth
            measureHeight = previewHeight
        }

        setMeasuredDimension(measureWidth, measureHeight)
    }

    companion object {
        private val TAG: String = YLPhotoFrameViewModel::class.java.simpleName
    }
}
