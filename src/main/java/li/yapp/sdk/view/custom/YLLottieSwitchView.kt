/*
 * Shows one of two Lottie views, an on icon and an off icon, and flips an internal on/off state on
 * each finger release. Every constructor inflates the same binding, applies the default off state
 * through changeSwitchStatus and forces software rendering on both icons. changeSwitchStatus sets
 * the state from code without animating. dispatchTouchEvent plays an animation only after
 * setLottieAnimationAssets or setLottieAnimationJson has loaded both files. The listener passed to
 * setOnClickListener is stored here and called from the touch handler, not by the platform click
 * mechanism.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.airbnb.lottie.RenderMode
import li.yapp.sdk.R
import li.yapp.sdk.databinding.LottieSwitchViewBinding

/* Lottie アニメーションを使った On/Off スイッチ.
 * タッチされるたびに On/Off を切り替え、クリックリスナに通知する.
 */
class YLLottieSwitchView : RelativeLayout {
  private val binding: LottieSwitchViewBinding
  private var switchOn = false
  /**
   * Kept here because setOnClickListener is overridden and never passes the listener to the
   * superclass.
   */
  private var clickListener: OnClickListener? = null
  /**
   * Set to true only when a setter receives two non-empty strings, and never reset.
   */
  private var animationSet = false

  constructor(context: Context) : super(context) {
    binding = DataBindingUtil.inflate<LottieSwitchViewBinding>(
      LayoutInflater.from(context), R.layout.lottie_switch_view, this, true
    )
    changeSwitchStatus(switchOn)
    binding.switchOffIcon.setRenderMode(RenderMode.SOFTWARE)
    binding.switchOnIcon.setRenderMode(RenderMode.SOFTWARE)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    binding = DataBindingUtil.inflate<LottieSwitchViewBinding>(
      LayoutInflater.from(context), R.layout.lottie_switch_view, this, true
    )
    changeSwitchStatus(switchOn)
    binding.switchOffIcon.setRenderMode(RenderMode.SOFTWARE)
    binding.switchOnIcon.setRenderMode(RenderMode.SOFTWARE)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    binding = DataBindingUtil.inflate(
      LayoutInflater.from(context), R.layout.lottie_switch_view, this, true
    )
    changeSwitchStatus(switchOn)
    binding.switchOffIcon.setRenderMode(RenderMode.SOFTWARE)
    binding.switchOnIcon.setRenderMode(RenderMode.SOFTWARE)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
  ) {
    binding = DataBindingUtil.inflate(
      LayoutInflater.from(context), R.layout.lottie_switch_view, this, true
    )
    changeSwitchStatus(switchOn)
    binding.switchOffIcon.setRenderMode(RenderMode.SOFTWARE)
    binding.switchOnIcon.setRenderMode(RenderMode.SOFTWARE)
  }

  /**
   * スイッチの状態を切り替える.
   * @param isSwitchOn 新しく切り替わるモード
   */
  fun changeSwitchStatus(isSwitchOn: Boolean) {
    //反対側のアイコンがアニメーション中であれば状態だけ更新してスキップする
    if (isSwitchOn) {
      // For example, a request to turn on while the off icon is still playing only records the
      // state; visibility and progress stay as they are until a later call or touch.
      if (binding.switchOffIcon.isAnimating) {
        switchOn = isSwitchOn
        return
      }
    }
    if (!isSwitchOn) {
      if (binding.switchOnIcon.isAnimating) {
        switchOn = isSwitchOn
        return
      }
    }
    //動いていたら停止する
    if (binding.switchOnIcon.isAnimating) {
      binding.switchOnIcon.cancelAnimation()
    }
    if (binding.switchOffIcon.isAnimating) {
      binding.switchOffIcon.cancelAnimation()
    }
    //アニメーションを最初に戻す
    binding.switchOnIcon.progress = 0f
    binding.switchOffIcon.progress = 0f
    // Afterwards exactly one icon is visible, and it matches the new state.
    binding.switchOnIcon.visibility = if (isSwitchOn) VISIBLE else GONE
    binding.switchOffIcon.visibility = if (isSwitchOn) GONE else VISIBLE
    switchOn = isSwitchOn
  }

  override fun setOnClickListener(l: OnClickListener?) {
    clickListener = l
  }

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    // Only ACTION_UP toggles the switch. Every other event is consumed as well, because the method
    // returns true, so children never receive touches and a release anywhere over the view counts.
    if (ev != null && ev.action == MotionEvent.ACTION_UP) {

      // The icon for the state held before the release is shown and, if animations are set,
      // played; the other icon is hidden and rewound. The state flips only after that.
      if (switchOn) {
        binding.switchOnIcon.visibility = VISIBLE
        if (animationSet) {
          binding.switchOnIcon.playAnimation()
        }
        binding.switchOffIcon.visibility = GONE
        binding.switchOffIcon.progress = 0f
      } else {
        binding.switchOnIcon.visibility = GONE
        binding.switchOnIcon.progress = 0f
        binding.switchOffIcon.visibility = VISIBLE
        if (animationSet) {
          binding.switchOffIcon.playAnimation()
        }
      }
      switchOn = !switchOn
      // The listener runs after the flip, so isSwitchOn already reports the new state inside
      // onClick.
      clickListener?.onClick(this)
    }
    return true
  }

  /**
   * true はオン.
   */
  val isSwitchOn: Boolean
    get() = switchOn

  fun hasAnimationSet(): Boolean = animationSet

  /**
   * @param onAnimation  ON 状態で表示する Lottie アニメーションファイル名
   * @param offAnimation OFF 状態で表示する Lottie アニメーションファイル名
   */
  fun setLottieAnimationAssets(onAnimation: String, offAnimation: String) {
    // If either name is empty, both icons and animationSet are left untouched.
    if (onAnimation.length > 0 && offAnimation.length > 0) {
      animationSet = true
      binding.switchOffIcon.setAnimation(onAnimation)
      binding.switchOnIcon.setAnimation(offAnimation)
    }
  }

  /**
   * Follows the same rule as the asset setter, but takes the strings as animation JSON and passes
   * null as the cache key.
   */
  fun setLottieAnimationJson(onAnimation: String, offAnimation: String) {
    if (onAnimation.length > 0 && offAnimation.length > 0) {
      animationSet = true
      binding.switchOffIcon.setAnimationFromJson(onAnimation, null)
      binding.switchOnIcon.setAnimationFromJson(offAnimation, null)
    }
  }
}
