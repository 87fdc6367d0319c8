/*
 * Animation-end listener that makes the main activity's bottom container visible again once the
 * animation it is attached to finishes.
 */
package li.yapp.sdk.view.fragment

import android.view.View
import android.view.animation.Animation
import li.yapp.sdk.util.YLAnimationUtil
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * 画面を閉じるアニメーションが完了した際に呼ばれる。
 */
class ShowBottomContainerListener(
        private val activity: YLMainActivity
) : YLAnimationUtil.AnimationEndListener() {

    override fun onAnimationEnd(animation: Animation?) {
        // アニメーション完了時にBottomContainerを表示
        activity.setBottomContainerVisibility(View.VISIBLE)
    }
}
