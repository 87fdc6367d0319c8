/*
 * Arranges visible children left to right in rows and starts a new row when the next child would
 * overflow the width inside the padding. onMeasure and onLayout repeat the same row walk, so a
 * change to the wrapping rule has to be made in both. minMargin separates neighbours horizontally
 * and rows vertically, and GONE children take no space.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import li.yapp.sdk.R

/**
 * 履歴表示領域のビュー.
 * 履歴を横方向に並べ、領域に収まらなかった場合は次の行に表示する.
 */
public class YLHistoryLayout : ViewGroup {
    public constructor(context: Context) : super(context)
    public constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    public constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        // Reads minMargin, and the finally block recycles the TypedArray even if reading fails.
        // The two-argument constructor chains here, but a view built with the Context-only
        // constructor keeps minMargin at 0.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.YLHistoryLayout, 0, 0)
        try {
            minMargin = array.getDimensionPixelSize(R.styleable.YLHistoryLayout_minMargin, 0)
        } finally {
            array.recycle()
        }
    }

    /**
     * 要素間の最小余白.
     * 単位 px.
     */
    private var minMargin : Int = 0

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)

        val width = View.MeasureSpec.getSize(widthSpec)
        val paddingWidth = width - paddingStart - paddingEnd
        var maxHeight = 0
        var accHeight = 0
        var rowSum = 0
        
        for (i in 0 .. childCount - 1) {
            val v  =getChildAt(i)
            if (v.visibility != View.GONE) {
                // Each child is measured against this view's own specs with no padding subtracted,
                // so a MATCH_PARENT child can be as wide as the full spec size.
                v.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, 0, v.layoutParams.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, v.layoutParams.height))
                val measuredWidth = v.measuredWidth
                // rowSum already includes the margin after the previous child. With 100 px
                // children, minMargin 10 and a 320 px row, the third child gives 220 + 100 = 320,
                // which fits; the fourth gives 330 + 100 > 320 and wraps.
                if (rowSum + measuredWidth > paddingWidth) {
                    // 横方向に並べていって paddingWidth を超えたら折り返す.
                    accHeight += minMargin + maxHeight
                    maxHeight = 0
                    rowSum = 0
                }
                maxHeight = Math.max(v.measuredHeight, maxHeight)
                rowSum += measuredWidth + minMargin
            }
        }

        // The height is the finished rows plus the last row's tallest child and the vertical
        // padding; only the width is taken from the spec.
        setMeasuredDimension(width, maxHeight + accHeight + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // This width comes from the real bounds, not the measure spec, so rows break as in
        // onMeasure only when both widths agree.
        val width = right - left - paddingStart - paddingEnd
        var rowHeight = 0
        var rowSum = 0
        var accHeight = 0

        for (i in 0 .. childCount - 1) {
            val v = getChildAt(i)
            if (v.visibility != View.GONE) {
                val measuredWidth = v.measuredWidth
                val measuredHeight = v.measuredHeight
                if (rowSum + measuredWidth > width) {
                    // 幅を超えたので次の行に折り返す.
                    accHeight += rowHeight + minMargin
                    // The new row starts from the wrapping child's height, and the max below keeps
                    // the tallest child of that row.
                    rowHeight = measuredHeight
                    rowSum = 0
                }
                rowHeight = Math.max(measuredHeight, rowHeight)
                // Each child is placed at its measured size and top-aligned in its row, with x
                // counted from paddingLeft.
                v.layout(
                    rowSum + paddingLeft,
                    accHeight + paddingTop,
                    rowSum + measuredWidth + paddingLeft,
                    accHeight + measuredHeight + paddingTop)
                rowSum += measuredWidth + minMargin
            }
        }
    }
}
