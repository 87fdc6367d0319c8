/*
 * Page-change callback for the product image pager that keeps the previous and next arrows and the
 * caption text in step with the selected page.
 */
package li.yapp.sdk.view.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref
import li.yapp.sdk.databinding.ContentEcconnectDetailImageBinding
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo

/**
 * 画像が切り替わったときに呼ばれる。
 * 画像切り替え用ボタンの表示、非表示と画像説明を更新する。
 */
class ImagePageChangeListener(
        private val ref: Ref.ObjectRef<*>,
        private val imageBinding: ContentEcconnectDetailImageBinding,
        fragment: YLEcConnectDetailFragment,
        resource: AppearanceInfo.Resource,
        private val images: List<ProductInfo.Image>
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        imageBinding.leftArrow.visibility = if (position > 0) View.VISIBLE else View.GONE
        // With 3 images, page 0 hides the left arrow and page 2 hides the right one; an empty list
        // gives size - 1 = -1, so the right arrow is hidden.
        imageBinding.rightArrow.visibility = if (position < images.size - 1) View.VISIBLE else View.GONE
        // A position outside the list leaves the caption as it was.
        if (position in 0 until images.size) {
            imageBinding.imageComment.text = images[position].alt
        }
    }
}
