/*
 * An image button that grows while it is pressed and plays a short shrink-and-return bounce after
 * a click. Each constructor first runs init, which clears the background and installs the click
 * handler, then builds the three animator sets. Building the sets after init works because the
 * handler only starts clickAnimation when a click happens. Outside code receives clicks through
 * onAnimationClickListener, since init already uses setOnClickListener. isClickable is the shared
 * state: the click handler clears it, and both the end of clickAnimation and setPressed set it
 * again.
 */
package li.yapp.sdk.view.custom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageButton

class YLAnimationImageButton : AppCompatImageButton {
    // アニメーションのセット
    var onAnimationClickListener: View.OnClickListener? = null
    /**
     * Each set is built once per view and reused, so starting it again restarts the same animators
     * on scaleX and scaleY.
     */
    private lateinit var pressAnimation:AnimatorSet
    private lateinit var releaseAnimation:AnimatorSet
    private lateinit var clickAnimation:AnimatorSet

    constructor(context: Context) : super(context) {
        // ボタンクリック等のイベントを登録する.
        init()
        pressAnimation = getPressAnimation()
        releaseAnimation = getReleaseAnimation()
        clickAnimation = getClickAnimation()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // ボタンクリック等のイベントを登録する.
        init()
        pressAnimation = getPressAnimation()
        releaseAnimation = getReleaseAnimation()
        clickAnimation = getClickAnimation()

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // ボタンクリック等のイベントを登録する.
        init()
        pressAnimation = getPressAnimation()
        releaseAnimation = getReleaseAnimation()
        clickAnimation = getClickAnimation()
    }

    /**
     * クリック中のアニメーションを取得します.
     */
    private fun getClickAnimation():AnimatorSet{
        // The button shrinks to 0.9 and then returns to 1.0, each step lasting 100 ms, after a 150
        // ms delay, about 350 ms in all; the delay equals the length of the press and release
        // scales.
        val animationToSmall = createScaleAnimation(0.9f,100)
        val animationToLarge = createScaleAnimation(1.0f,100)

        // アニメーションセットに登録
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(animationToSmall,animationToLarge)
        animatorSet.startDelay = 150
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // クリックは再度可能にしておく
                isClickable = true
            }
        })
        return animatorSet
    }

    /**
     * プレス時のアニメーションセットを取得します.
     */
    private fun getPressAnimation():AnimatorSet{
        return createScaleAnimation(1.3f,150)
    }

    /**
     * リリース時のアニメーションセットを取得します.
     */
    private fun getReleaseAnimation() : AnimatorSet{
        return createScaleAnimation(1.0f,150)
    }

    /**
     * Each animator is given only an end value, so it starts from the current scale; a new set
     * therefore continues from wherever the previous one left the view.
     */
    fun createScaleAnimation(scale:Float,duration:Long): AnimatorSet {
        // スケールアニメーションのセット
        val scaleAnimationX = ObjectAnimator.ofFloat(this,"scaleX",scale)
        scaleAnimationX.interpolator = AccelerateDecelerateInterpolator()
        val scaleAnimationY = ObjectAnimator.ofFloat(this,"scaleY",scale)
        scaleAnimationY.interpolator = AccelerateDecelerateInterpolator()

        // アニメーションセットに登録
        val animatorSet = AnimatorSet()
        animatorSet.duration = duration
        animatorSet.playTogether(scaleAnimationX,scaleAnimationY)
        return animatorSet
    }

    fun init(){
        // 背景色は不要のため背景を置き去り
        setBackgroundColor(Color.TRANSPARENT)

        // クリックのエフェクトをつける.
        setOnClickListener { v ->
            isClickable = false // OnClickListenerのイベントが連続的に発火しない.
            // The bounce starts before the outer listener runs, so that listener already sees the
            // button as not clickable.
            clickAnimation.start()

            // クリックリスナーが設定されていればそれも実行.
            onAnimationClickListener?.onClick(v)
        }
    }

    /**
     * On press the button scales to 1.3 over 150 ms.
     */
    override fun setPressed(pressed: Boolean) {
        // 現在プレス中であればアニメーションを行う.
        if (pressed){
            pressAnimation.start()
            // ボタンが押下された状態のアニメーションを行うため、通常状態でのアニメーションを呼ぶ必要なし
        }else{
            // The release scale runs only while the button is clickable. After the click handler
            // has cleared the flag, it is skipped, and clickAnimation, which ends at 1.0, brings
            // the size back instead.
            if (isClickable){
                // ボタンが押下された状態のアニメーションの場合は、通常状態へ戻すアニメーションを呼ぶ必要あり
                releaseAnimation.start()
            }
        }

        // クリックは再度可能にしておく
        isClickable = true
        super.setPressed(pressed)
    }

}
