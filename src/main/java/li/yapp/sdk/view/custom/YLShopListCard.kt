/*
 * A card view that inflates a data-bound shop layout, builds its view model from the app config,
 * and passes heart and card taps to a callback. Call init after construction to set the lifecycle
 * owner, load the shop data and wire the listeners. setFavorite then keeps the heart icon and the
 * view model's flag in step.
 */
package li.yapp.sdk.view.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.CardShopListBinding
import li.yapp.sdk.model.data.YLShopDetailData
import li.yapp.sdk.view.fragment.YLShopMapFragment
import li.yapp.sdk.viewmodel.view.YLShopListCardViewModel

class YLShopListCard : RelativeLayout {

    companion object {
        val TAG = YLShopListCard::class.java.simpleName
    }

    interface CallBack {
        fun favoriteClick(favoriteId: String, isFavorite: Boolean, category: String?, label: String?)
        fun onCardClick()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var binding: CardShopListBinding

    val viewModel: YLShopListCardViewModel
    var callBack: CallBack? = null

    /**
     * Falls back to orEmpty() when the context is not an Activity whose application is a
     * YLApplication. It is declared above the init block so it is set before the view model is
     * built.
     */
    private val config = ((context as? Activity)?.application as? YLApplication)?.config.orEmpty()

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.card_shop_list, this, true)
        viewModel = YLShopListCardViewModel(config)
        binding.viewModel = viewModel
    }

    fun init(fragment: YLShopMapFragment, data: YLShopDetailData?, callBack: CallBack) {
        this.callBack = callBack

        binding.lifecycleOwner = fragment
        // バインドするデータをセット
        data?.let {
            viewModel.setCell(it)
        }
        // お気に入りアイコンを設定.
        binding.favoriteImage.apply {
            setLottieAnimationAssets("lottie_heart_on.json", "lottie_heart_off.json")
            // Starts from the view model's favorite flag, which setCell has already filled when
            // data was given.
            changeSwitchStatus(viewModel.isFavorite)
            setOnClickListener {
                // Sends the requested new state, the negation of the current one. The icon itself
                // is not toggled here, so setFavorite must be called to show the result.
                this@YLShopListCard.callBack?.favoriteClick(
                        viewModel.shopId,
                        !viewModel.isFavorite,
                        viewModel.analyticsEvent?.category,
                        viewModel.analyticsEvent?.label
                )
            }
        }
        binding.card.setOnClickListener {
            this.callBack?.onCardClick()
        }
    }

    fun setFavorite(isFavorite: Boolean) {
        // Switches the icon only when its state differs, while the view model's flag is always
        // updated.
        if (binding.favoriteImage.isSwitchOn != isFavorite) {
            binding.favoriteImage.changeSwitchStatus(isFavorite)
        }
        viewModel.isFavorite = isFavorite
    }

}
