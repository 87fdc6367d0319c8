/*
 * Click handler that moves the bound image pager one page forward, counting from the pager's
 * current item.
 */
package li.yapp.sdk.view.fragment

import android.view.View
import li.yapp.sdk.databinding.ContentEcconnectDetailImageBinding
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo

/**
 * 次の画像へ遷移するためのボタン押下時処理。
 */
class ImageNextClickListener(
        private val imageBinding: ContentEcconnectDetailImageBinding,
        fragment: YLEcConnectDetailFragment,
        resource: AppearanceInfo.Resource,
        images: List<ProductInfo.Image>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // ViewPager clamps a target past the last page, so a press on the last image leaves the
        // pager on that image.
        imageBinding.imagePager.apply { setCurrentItem(currentItem + 1) }
    }
}
