/*
 * Holds one list item's display values and routes its taps to Callback: favorite taps send
 * favoriteId, and item taps send the item_image view and a Bundle carrying id.
 */
package li.yapp.sdk.model.data

import android.os.Bundle
import android.view.View
import li.yapp.sdk.R
import li.yapp.sdk.view.custom.YLLottieSwitchView

data class YLEcConnectCell(
    val id: String,
    val title: String,
    val subTitle: String,
    val price: String,
    val taxText: String,
    val imageUrl: String,
    var isFavorite: Boolean = false,
    val isNew: Boolean = false,
    val isSale: Boolean = false,
    val hasStock: Boolean = false,
    val favoriteId: String,
    val startAnim: String,
    val endAnim: String,
    val callback: Callback
){
    interface Callback{
        fun openEcConnectDetail(view : View, detailArgs:Bundle)
        fun changeFavoriteStatus(favoriteId : String)
    }

    /**
     * お気に入りアイコン
     */
    var favoriteView : YLLottieSwitchView? = null
    /**
     * お気に入りアイコンタップ時の処理
     */
    fun changeFavoriteStatus(){
        // isFavorite is not changed here; only Callback is told.
        callback.changeFavoriteStatus(favoriteId)
    }

    /**
     * アイテムタップ時の処理
     */
    fun onClickItem(view : View){
        val bundle  = Bundle().apply {
            // Only id is put in the Bundle.
            this.putString("bundle_key_item_id",id)
        }
        // The tapped view must contain an item_image child, and Callback gets that child rather
        // than the tapped view.
        val imageView = view.findViewById<View>(R.id.item_image)
        callback.openEcConnectDetail(imageView,bundle)
    }
}
