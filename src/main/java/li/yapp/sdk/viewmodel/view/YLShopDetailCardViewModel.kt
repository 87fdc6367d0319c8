/*
 * Keeps the display state of one shop detail card, mostly as MutableLiveData a layout can observe,
 * and fills it from a YLShopDetailData through setCell. Each setCell call refreshes the name,
 * address, favourite state, tags and position. The distance text changes only when the shop id
 * differs, and the colour set is built on the first call and kept after that. Only a call with
 * isDetailData true also stores images, cells and the analytics screen and passes them to
 * callBack.render. LiveData values are set directly, so setCell must run on the main thread.
 */
package li.yapp.sdk.viewmodel.view

import android.location.Location
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.model.data.YLShopCell
import li.yapp.sdk.model.data.YLShopDetailData
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.remote.json.YLShopJSON

/**
 * 店舗詳細画面のView ModelクラスPage Containerで表示するカードViewとMapの下に表示する情報カードViewがある
 * そのカードViewでさらにスライドするものなので、コンテナとスライダーとしている
 */
@Suppress("MemberVisibilityCanPrivate")
class YLShopDetailCardViewModel(
    applicationConfig: Map<String, String>
) {

    companion object {
        private val tag: String = YLShopDetailCardViewModel::class.java.simpleName
    }

    /**
     * 現在地
     */
    var location: Location? = null

    /**
     * 店舗名
     */
    var shopName: MutableLiveData<String> = MutableLiveData()

    /**
     * 店舗概要
     */
    var shopSummary: MutableLiveData<String> = MutableLiveData()

    /**
     * 住所
     */
    var shopAddress: MutableLiveData<String> = MutableLiveData()

    /**
     * 店舗説明
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var shopDescription: MutableLiveData<String> = MutableLiveData()

    /**
     * 店舗までの距離
     */
    var shopDistance: MutableLiveData<String> = MutableLiveData()

    /**
     * ボタンを格納しているコンテナの表示非表示
     */
    var buttonContainerVisibility: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = View.GONE }

    /**
     * タグ
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var tags: List<YLShopCell.YLShopTag> = arrayListOf()

    /**
     *
     * お気に入りボタンの表示非表示<br>
     * VISIBLEとGONEしか設定しないが念のためint
     * <br>
     */
    var showFavorite: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = View.GONE }

    /**
     * お気に入りがONかOFFか<br>
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var isFavorite: Boolean = false


    /**
     * 店舗画像
     */
    var images: List<YLLink> = arrayListOf()

    /**
     * 画像リストの表示非表示
     */
    var imageListVisibility: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = View.GONE }

    /**
     * 詳細画面のセル
     */
    var cells: List<YLShopJSON.Entry> = arrayListOf()

    /**
     * 詳細画面の表示非表示
     */
    var detailVisibility: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = View.GONE }

    /**
     * プログレスの表示非表示
     */
    var progressVisibility: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = View.VISIBLE }

    /**
     * 表示中の店舗ID
     */
    var shopId: String = ""

    /**
     * ショップ詳細カード表示でのお店の位置
     */
    var latLng: LatLng? = null

    /*
     * デザインの受け渡し
     */
    val designConfig: MutableLiveData<DesignConfig> = MutableLiveData()

    /**
     * デザインの色設定
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class DesignConfig {
        // Each colour is its own LiveData so a view can observe a single colour. setCell fills all
        // ten once, taking contentBackgroundColor from the field of the same name and the rest
        // from the detail* fields.
        val contentBackgroundColor: MutableLiveData<Int> = MutableLiveData()
        val backgroundColor: MutableLiveData<Int> = MutableLiveData()
        val shopNameColor: MutableLiveData<Int> = MutableLiveData()
        val shopAddressColor: MutableLiveData<Int> = MutableLiveData()
        val shopDescriptionColor: MutableLiveData<Int> = MutableLiveData()
        val shopDistanceColor: MutableLiveData<Int> = MutableLiveData()
        val buttonColor: MutableLiveData<Int> = MutableLiveData()
        val buttonImageColor: MutableLiveData<Int> = MutableLiveData()
        val buttonTextColor: MutableLiveData<Int> = MutableLiveData()
        val slideBarColor: MutableLiveData<Int> = MutableLiveData()
    }

    /**
     * Receives the route button tap and the render step of detail content. While it is null,
     * clickRouteButton and the render step of setCell do nothing.
     */
    var callBack: CallBack?=null

    @Suppress("MemberVisibilityCanBePrivate")
    interface CallBack {
        fun clickRouteButton(latLng:LatLng)
        /**
         * Called only from setCell with isDetailData true, with the lists it has just stored.
         */
        fun render(images: List<YLLink>, cells: List<YLShopJSON.Entry>)
    }

    /**
     * Set only by detail calls of setCell, which assign it as given, null included.
     */
    var analyticsScreen: YLAnalyticsScreen? = null

    var analyticsEvent: YLAnalyticsEvent? = null

    /*--------------------------------------------------------------------------
     * View Event
     *--------------------------------------------------------------------------*/

    /**
     * カードの地図アプリへの遷移ボタン
     */
    fun clickRouteButton(){
        // Does nothing until setCell has stored a position, or while no callBack is attached.
        // Otherwise the callback gets the position of the shop shown last.
        latLng?.let { callBack?.clickRouteButton(it) }
    }

    /*-------------------------------------------------------------------------------------
     * 詳細
     *-------------------------------------------------------------------------------------*/
    /**
     * 画面表示のセットアップ
     * @param isDetailData     trueのとき画像、セル、画面計測情報も設定して描画する
     */
    @Suppress("DuplicatedCode")
    fun setCell(data: YLShopDetailData, isDetailData:Boolean = false) {
        // 店舗が変わったときのみ距離文字列を更新する
        if( shopId != data.id ){
            // 距離の設定
            shopDistance.value = if( data.distanceString.length > 0 ) "(${data.distanceString})" else ""
        }

        val newDesignConfig:YLShopDetailData.DesignConfig = data.designConfig

        // デザイン
        if( designConfig.value==null ){
            // Built only while no config exists, so the colours of the first shop stay for every
            // later call and observers of designConfig see one value. A different design in later
            // data is ignored.
            designConfig.value = DesignConfig().apply {
                contentBackgroundColor.value = newDesignConfig.contentBackgroundColor
                backgroundColor.value = newDesignConfig.detailBackgroundColor
                shopNameColor.value = newDesignConfig.detailNameColor
                shopAddressColor.value = newDesignConfig.detailAddressColor
                shopDescriptionColor.value = newDesignConfig.detailDescriptionColor
                shopDistanceColor.value = newDesignConfig.detailDistanceColor
                buttonColor.value = newDesignConfig.detailButtonColor
                buttonImageColor.value = newDesignConfig.detailButtonImageColor
                buttonTextColor.value = newDesignConfig.detailButtonTextColor
                slideBarColor.value = newDesignConfig.detailSlideBarColor
            }
        }

        // This must follow the distance check above, because once shopId holds the new id that
        // comparison would always be equal. For example, a new id with distanceString "1.2km"
        // gives "(1.2km)", and an empty string gives "". Sending the same id again leaves the old
        // text even if the distance changed.
        shopId = data.id
        shopName.value = data.name
        shopSummary.value = data.summary
        shopAddress.value = data.address
        shopDescription.value = data.description
        // Only VISIBLE or GONE is ever set here.
        showFavorite.value = if ( data.showFavorite ) View.VISIBLE else View.GONE
        isFavorite = data.isFavorite
        tags = data.tags
        latLng = data.latLng
        // Replaced only when the incoming data carries an event, so a call without one keeps the
        // previous event.
        data.analyticsEvent?.let {
            analyticsEvent = it
        }

        // A summary-only call stops here, so images, cells and analyticsScreen keep whatever the
        // last detail call stored.
        if( !isDetailData ){ return }

        images = data.images
        cells = data.cells

        analyticsScreen = data.analyticsScreen

        // Skipped when no callBack is attached; the stored lists stay on the fields.
        callBack?.render( images , cells )

    }
}
