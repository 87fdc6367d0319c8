/*
 * A FrameLayout that lets one touch listener see each touch event before the children do. If the
 * listener returns true the event is consumed here and no child gets it; if it returns false, or
 * no listener is set, dispatch goes on normally.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Dispatch Touch Eventのイベントを奪うことができるFrame Layout
 */
class InterceptDispatchTouchEventLayout : FrameLayout {
    private var touchListener: View.OnTouchListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(
        context, attrs
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * このMethodは子どもにタッチイベントを渡しているMethod.
     * このMethodReferenceからTouchEventを奪うことができる.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (touchListener != null && touchListener!!.onTouch(
                this,
                ev
            )
        ) {
            true
        } else super.dispatchTouchEvent(ev)
    }

    /**
     * The listener is kept here and is only consulted in dispatchTouchEvent, because super is not
     * called and the view's own onTouch handling never receives it; null removes it.
     */
    override fun setOnTouchListener(onTouchListener: View.OnTouchListener?) {
        touchListener = onTouchListener
    }
}
