/*
 * Holds the display state of one card in the shop list as observable fields and fills it from a
 * YLShopDetailData through setCell, using the same steps the detail card uses for its summary
 * fields. The distance text changes only when the shop id differs, and the colour set is built
 * once on the first call. The remaining text, favourite state, tags, position and analytics event
 * are replaced on every call. There is no callback or render step here, and images and cells are
 * not copied from the data. LiveData values are set directly, so setCell belongs on the main
 * thread.
 */
package li.yapp.sdk.viewmodel.view

import android.location.Location
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.model.data.YLShopCell
import li.yapp.sdk.model.data.YLShopDetailData
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink

/**
 * 店舗一覧画面のView Modelクラス
 */
@Suppress("MemberVisibilityCanBePrivate")
class YLShopListCardViewModel(
    applicationConfig: Map<String, String>
) {

    companion object {
        private val tag: String = YLShopListCardViewModel::class.java.simpleName
    }

    /**
     * 現在地
     */
    var location: Location? = null

    /**
     * 店舗名
     */
    var shopName: MutableLiveData<String?> = MutableLiveData()

    /**
     * 店舗概要
     */
    private var shopSummary: MutableLiveData<String?> = MutableLiveData()

    /**
     * 店舗住所
     */
    var shopAddress: MutableLiveData<String?> = MutableLiveData()

    /**
     * 店舗説明
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var shopDescription: MutableLiveData<String?> = MutableLiveData()

    /**
     * 店舗距離
     */
    var shopDistance: MutableLiveData<String?> = MutableLiveData()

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
    var showFavorite = MutableLiveData<Int>().apply { value = View.GONE }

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
     * カードのエレベーション、影
     */
    var cardElevation = MutableLiveData<Float>().apply { value = 0F }

    /**
     * 表示中の店舗ID
     */
    var shopId: String = ""

    /**
     * Private, and written only by setCell, which copies the position of each shop it receives.
     */
    private var latLng:LatLng?=null

    /*
     * デザインの受け渡し
     */
    val designConfig:MutableLiveData<DesignConfig> = MutableLiveData()
    /**
     * デザインの色設定
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class DesignConfig{
        // Uses one LiveData per colour so each can be observed alone. setCell fills them all once
        // from the design of the first data.
        val contentBackgroundColor:MutableLiveData<Int> = MutableLiveData()
        val backgroundColor:MutableLiveData<Int> = MutableLiveData()

        val shopNameColor:MutableLiveData<Int> = MutableLiveData()
        val shopAddressColor:MutableLiveData<Int> = MutableLiveData()
        val shopDescriptionColor:MutableLiveData<Int> = MutableLiveData()
        val shopDistanceColor:MutableLiveData<Int> = MutableLiveData()
        val buttonColor:MutableLiveData<Int> = MutableLiveData()
        val buttonImageColor:MutableLiveData<Int> = MutableLiveData()
        val buttonTextColor:MutableLiveData<Int> = MutableLiveData()

        val slideBarColor:MutableLiveData<Int> = MutableLiveData()
    }

    /**
     * Replaced on every setCell call as given, so data without an event clears the previous one,
     * unlike the detail card, which keeps it.
     */
    var analyticsEvent: YLAnalyticsEvent?= null

    /**
     * 画面表示のセットアップ
     */
    @Suppress("DuplicatedCode")
    fun setCell(data: YLShopDetailData) {
        // 店舗が変わったときのみ距離文字列を更新する
        if( shopId != data.id ){
            // 距離の設定
            shopDistance.value = if( data.distanceString.length > 0 ) "(${data.distanceString})" else ""
        }

        val newDesignConfig:YLShopDetailData.DesignConfig = data.designConfig

        // デザイン
        if( designConfig.value==null ){
            // Built only while no config exists, so later shops with different colours do not
            // change it.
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

        // Set after the distance check, which compares against the previous id. Repeating the same
        // id keeps the old distance text, such as "(500m)", even if distanceString changed.
        shopId = data.id
        shopName.value = data.name
        shopSummary.value = data.summary
        shopAddress.value = data.address
        shopDescription.value = data.description
        // Maps the flag only to VISIBLE or GONE.
        showFavorite.value = if ( data.showFavorite ) View.VISIBLE else View.GONE
        isFavorite = data.isFavorite
        tags = data.tags
        latLng = data.latLng

        analyticsEvent = data.analyticsEvent

    }
}
