/*
 * Limits the height a ScrollView measures to maxHeight by rewriting the height spec before
 * ScrollView measures itself. The width spec passes through unchanged.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * 最大の高さを指定できる ScrollView.
 */
public class YLMaxHeightScrollView : ScrollView {
  /**
   * Measured in px. With the default 0, every branch below sets a height limit of 0, so it must be
   * set before measuring for any content to show.
   */
  var maxHeight = 0

  public constructor(context: Context) : super(context) {}
  public constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
  public constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
      context,
      attrs,
      defStyle
  ) {
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var height = heightMeasureSpec
    val parentHeight = View.MeasureSpec.getSize(heightMeasureSpec)
    // An UNSPECIFIED parent becomes AT_MOST maxHeight. A parent AT_MOST 800 with maxHeight 500
    // becomes AT_MOST 500, and EXACTLY 300 stays EXACTLY 300.
    when (View.MeasureSpec.getMode(heightMeasureSpec)) {
    // 子要素に必要な高さを問う
    View.MeasureSpec.UNSPECIFIED -> height =
      View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)

      // 子要素に必要な高さを問う
    View.MeasureSpec.AT_MOST -> height =
      View.MeasureSpec.makeMeasureSpec(minOf(parentHeight, maxHeight), View.MeasureSpec.AT_MOST)

      // 子要素には height の大きさを要求する
    View.MeasureSpec.EXACTLY -> height =
      View.MeasureSpec.makeMeasureSpec(minOf(parentHeight, maxHeight), View.MeasureSpec.EXACTLY)

    }
    super.onMeasure(widthMeasureSpec, height)
  }
}
