/*
 * Backs a product detail screen: reloadData fetches a product through the use case, publishes its
 * fields into LiveData, and hands the lists to Callback for rendering. It also stores favoriteId,
 * cartUrl and cartAddUrl for the click handlers to use later. Choosing a variation sends an
 * analytics event and reloads the screen for that variation id. Adding to the cart loads
 * cartAddUrl in an off-screen WebView, and nowCartStatus blocks repeat taps until a page finishes
 * or fails. Factory builds the ViewModel by reflection from the same three constructor arguments.
 */
package li.yapp.sdk.viewmodel.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.DetailAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo
import li.yapp.sdk.model.data.YLEcConnectVariationCell
import li.yapp.sdk.usecase.fragment.YLEcConnectDetailUseCase
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.dialog.ecconnect.YLCartDialog

/**
 * Acts as the variation-cell callback, passed to the use case in reloadData, and as the
 * cart-dialog callback, through openCartWeb.
 */
class YLEcConnectDetailViewModel(
        private val contentName: String,
        private val useCase: YLEcConnectDetailUseCase,
        private val callBack: Callback
) : ViewModel(), YLEcConnectVariationCell.Callback, YLCartDialog.Callback {

    companion object {
        private val TAG = YLEcConnectDetailViewModel::class.java.simpleName

        /**
         * BEFORE means a cart request may start; ADDING lasts while the hidden WebView is loading
         * cartAddUrl.
         */
        enum class CartStatus {
            BEFORE,
            ADDING
        }
    }

    /** 商品データ  */
    val itemData = MutableLiveData<ProductDetailInfo>()
    val itemPrice = MutableLiveData<String>()
    val priceColor = MutableLiveData<Int>()
    val isFavorite = MutableLiveData<Boolean>() // お気に入り状態
    val cautionMessage = MutableLiveData<String>() // 注記メッセージ

    /** お気に入りID  */
    private var favoriteId = ""
    /** カートURL  */
    private var cartUrl = ""
    /** カート追加URL  */
    private var cartAddUrl = ""
    /**
     * Changed only by onClickBuyButton and the WebViewClient callbacks, so it returns to BEFORE
     * only through onPageFinished or handleAddCartFailure.
     */
    var nowCartStatus = CartStatus.BEFORE

    /**
     * バリエーション変更
     *
     * @param type 選択フォーム
     * @param variation 選択バリエーション
     */
    override fun changeVariation(type: YLEcConnectVariationCell.Companion.VariationType, variation: ProductInfo.Variation) {
        // Both branches pass the variation id as the event label and differ only in the action
        // text.
        when (type) {
            YLEcConnectVariationCell.Companion.VariationType.COLOR -> {
                callBack.sendEventForColorChange(contentName, "カラー", variation.id)
            }
            YLEcConnectVariationCell.Companion.VariationType.SIZE -> {
                callBack.sendEventForSizeChange(contentName, "サイズ", variation.id)
            }
        }
        // The reload replaces every LiveData value and stored URL with the selected variation's
        // data.
        reloadData(variation.id)
    }

    val favoriteClickListener = View.OnClickListener {
        // お気に入り削除・追加を判断
        // お気に入りに入っている場合、お気に入りを解除
        isFavorite.value?.let {
            // If getFavoriteStatus has not yet answered, isFavorite is null and the let block
            // skips the click entirely.
            if (it) {
                // お気に入り解除
                useCase.deleteFavorite(favoriteId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            isFavorite.value = false
                        }, {
                            // On a failed delete, addFavorite is called with false and isFavorite
                            // is set back to true. postValue is needed because doOnComplete runs
                            // on the io thread, as there is no observeOn. The snackbar is shown at
                            // once, without waiting for this call.
                            Log.e(TAG, "[changeFavoriteStatus][error] error.message=${it.message}", it)
                            useCase.addFavorite(favoriteId, false).subscribeOn(Schedulers.io()).doOnComplete {
                                isFavorite.postValue(true)
                            }.subscribe({}, { e ->
                                Log.e(TAG, "[changeFavoriteStatus][error] error.message=${e.message}", e)
                            })
                            callBack.showFavoriteErrorSnackbar()
                        })
            } else {
                // お気に入りに追加
                useCase.addFavorite(favoriteId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            isFavorite.value = true
                        }, {
                            // Mirrors the delete path: a failed add calls deleteFavorite with
                            // false and posts false from the io thread.
                            Log.e(TAG, "[changeFavoriteStatus][error] error.message=${it.message}", it)
                            useCase.deleteFavorite(favoriteId, false).subscribeOn(Schedulers.io()).doOnComplete {
                                isFavorite.postValue(false)
                            }.subscribe({}, { e ->
                                Log.e(TAG, "[changeFavoriteStatus][error] error.message=${e.message}", e)
                            })
                            callBack.showFavoriteErrorSnackbar()
                        })
            }
        }
    }

    /**
     * カートにいれるボタン
     */
    @Suppress("DEPRECATION")
    fun onClickBuyButton(view: View) {
        // Ignores taps while a cart request is already loading, so a double tap cannot add the
        // product twice.
        if (nowCartStatus != CartStatus.BEFORE) {
            return
        }
        // カートに追加
        if (cartAddUrl.isNotEmpty()) {
            // The status flips before the WebView exists, so any tap arriving during setup is
            // already blocked.
            nowCartStatus = CartStatus.ADDING
            callBack.changeCartButton(CartStatus.ADDING)
            // When itemData is empty, Kotlin's nullable string concatenation produces the label
            // "null-null".
            callBack.sendEventForAddCart(contentName, "カートに追加", itemData.value?.id + "-" + itemData.value?.name)
            val context = view.context
            val webView = WebView(context)
            with(webView.settings) {
                // Appends the SDK user agent to the WebView's default agent rather than replacing
                // it.
                userAgentString = "$userAgentString ${YLAPIUtil.getUserAgent(context)}"
            }
            webView.webViewClient = object : WebViewClient() {
                // onPageFinished still fires after a failed load, so this flag keeps an error from
                // also opening the cart dialog.
                var isError = false
                // Shared by every error path: it shows the snackbar, resets the button to BEFORE
                // and destroys the WebView.
                fun handleAddCartFailure() {
                    callBack.showAddCartErrorSnackbar()
                    nowCartStatus = CartStatus.BEFORE
                    callBack.changeCartButton(CartStatus.BEFORE)
                    webView.destroy()
                }
                // Success is judged only by the page finishing without a recorded error; the
                // response content is not inspected.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (!isError) {
                        nowCartStatus = CartStatus.BEFORE
                        callBack.changeCartButton(CartStatus.BEFORE)
                        callBack.openCartDialog()
                        webView.destroy()
                    }
                }

                // A failing subresource such as an image is ignored, so only an error in the main
                // page cancels the add.
                @TargetApi(Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    super.onReceivedError(view, request, error)
                    if (!request.isForMainFrame) {
                        return
                    }
                    isError = true
                    handleAddCartFailure()
                }

                // isError is set before super, which cancels the load by default, so a later
                // onPageFinished cannot report success.
                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    isError = true
                    super.onReceivedSslError(view, handler, error)
                    handleAddCartFailure()
                }

                // On M and later, the newer onReceivedError's super call forwards main-frame
                // errors to this method. The SDK check therefore stops handleAddCartFailure from
                // running twice; only older devices handle failure here.
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    isError = true
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        handleAddCartFailure()
                    }
                }
            }
            // The outcome arrives only through the client callbacks above; nothing here waits for
            // it.
            webView.loadUrl(cartAddUrl)
        }
    }

    override fun openCartWeb() {
        // If no data has loaded, or the product has no cart URL, the action does nothing and sends
        // no event.
        if (cartUrl.isNotEmpty()) {
            callBack.sendEventForMoveCart(contentName, "購入手続きへ", itemData.value?.id + "-" + itemData.value?.name)
            callBack.openCartWeb(cartUrl)
        }
    }

    /**
     * データ再読み込み
     *
     * @param id 商品ID
     */
    @SuppressLint("CheckResult")
    fun reloadData(id: String) {
        // Passing this lets the variation cells built by the use case call changeVariation on this
        // ViewModel.
        useCase.reloadData(id, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Builds the screen title from the content name, product name and id, and
                    // sends favoriteId as the screen id.
                    callBack.sendScreen("$contentName- ${it.product.name}：${it.product.id}", it.favoriteId)
                    val isSale: Boolean = it.product.status.isSale
                    itemData.value = it.product
                    // Sale item with a salePrice shows the salePrice text. Sale item whose
                    // salePrice is null falls back to price. Non-sale item always shows price.
                    itemPrice.value = if (isSale && it.product.salePrice != null) {
                        it.product.salePrice.text
                    } else {
                        it.product.price.text
                    }
                    // The color depends only on the sale flag, so a sale item without a salePrice
                    // shows its regular price in the sale color.
                    priceColor.value = if (isSale) {
                        Color.parseColor("#FF4E64")
                    } else {
                        Color.parseColor("#555555")
                    }
                    // favoriteId is stored before the status query, so the click listener acts on
                    // this product even before isFavorite arrives.
                    favoriteId = it.favoriteId

                    useCase.getFavoriteStatus(favoriteId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ status ->
                                isFavorite.value = status
                            }, {
                                Log.e(TAG, "[getFavoriteStatus][error] error.message=${it.message}", it)
                                // A failed status lookup shows the item as not a favorite, which
                                // keeps isFavorite non-null so clicks still work.
                                isFavorite.value = false
                            })

                    // Overwritten on every reload; empty values make onClickBuyButton and
                    // openCartWeb do nothing.
                    cartUrl = it.cartUrl
                    cartAddUrl = it.cartAddUrl

                    // 画像を優先度の順に並べ替え
                    val sortImageList = it.product.images.sortedBy { image -> image.priority }

                    cautionMessage.value = it.product.comment

                    // Rendering receives the priority-sorted images, not the original order in
                    // it.product.images.
                    callBack.refreshView(it.product, it.taxText, sortImageList,
                            it.colorVariationList, it.sizeVariationList, it.variationList, it.appearanceData)
                }, {
                    // On failure, every earlier LiveData value and stored URL is kept, so the
                    // screen keeps showing the last loaded product.
                    Log.e(TAG, "[reloadData][error] error.message=${it.message}", it)
                    callBack.showErrorSnackbar()
                })
    }

    /**
     * Implemented by the host screen: it receives rendering, navigation, snackbar and analytics
     * calls from this ViewModel.
     */
    interface Callback {
        fun refreshView(productDetail: ProductDetailInfo, taxText: String, imageList: List<ProductInfo.Image>,
                        colorList: List<YLEcConnectVariationCell>, sizeList: List<YLEcConnectVariationCell>,
                        relatedList: List<ProductSummaryInfo>, appearanceInfo: DetailAppearanceInfo)
        fun openCartWeb(cartUrl: String)
        fun openCartDialog()
        fun showErrorSnackbar()
        fun showFavoriteErrorSnackbar()
        fun showAddCartErrorSnackbar()
        fun changeCartButton(status: CartStatus)
        fun sendEventForColorChange(category: String, action: String, label: String)
        fun sendEventForSizeChange(category: String, action: String, label: String)
        fun sendEventForAddCart(category: String, action: String, label: String)
        fun sendEventForMoveCart(category: String, action: String, label: String)
        fun sendScreen(title: String, screenNameId: String)
    }
    class Factory(
            private val contentName: String,
            private val useCase: YLEcConnectDetailUseCase,
            private val callBack: Callback
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val TAG: String = Factory::class.java.simpleName
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Looks up the exact three-argument constructor; any reflection failure is rethrown as
            // RuntimeException with the cause attached.
            if (modelClass.isAssignableFrom(YLEcConnectDetailViewModel::class.java)) {
                try {
                    return modelClass.getConstructor(String::class.java, YLEcConnectDetailUseCase::class.java, Callback::class.java)
                            .newInstance(contentName, useCase, callBack) as T
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }

            }
            // Any other class goes to NewInstanceFactory, which creates it through its no-argument
            // constructor.
            return super.create(modelClass)
        }

    }
}
