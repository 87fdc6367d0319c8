/*
 * Click handler that moves the bound image pager one page back; ViewPager clamps the target, so on
 * the first page nothing changes.
 */
package li.yapp.sdk.view.fragment

import android.view.View
import li.yapp.sdk.databinding.ContentEcconnectDetailImageBinding

/**
 * 前の画像へ遷移するためのボタン押下時処理。
 */
class ImagePreviousClickListener(
        private val imageBinding: ContentEcconnectDetailImageBinding
) : View.OnClickListener {

    override fun onClick(v: View?) {
        imageBinding.imagePager.apply { setCurrentItem(currentItem - 1) }
    }
}
