package li.yapp.sdk.model.data

import androidx.lifecycle.MutableLiveData
import java.util.Date
import li.yapp.sdk.model.YLCoupon

/**
 * The coupon of a coupon's detail as its screen shows it. YLCouponDetailUseCase builds it with the
 * values fixed by the detail document and then posts the ones that depend on the coupon's state
 * (expiry, used row, use button, countdown) to its LiveDatas.
 *
 * - [cellMargin]: margin around the coupon, pixels. [titleImage]: the coupon's image, empty without
 *   one; [couponImage]: the generated background (drawable id) shown instead.
 * - [favoriteVisibility]: the favorite button. [expirationDateTitle]: the expiry's heading; the
 *   other visibilities are those of the parts of the expiry and used rows.
 * - [isUsed]: whether the coupon counts as used.
 * - The texts of the use confirmation: [confirmTitle] its title, [confirmTitleText] and
 *   [informationText] the heading and text shown with it, [descriptionText] the use button's text,
 *   [cancelButtonText] the cancel button's text.
 * - [isCountdown]: a countdown coupon; [isInCountdown]: its countdown runs, started at
 *   [countdownUseDate], [countdownLimitationSec] long, with [countdownRemainingSec] seconds left at
 *   [nowTime] (negative once run out). [countdownImage] and [countdownTitle] are shown with it;
 *   [countdownContentVisibility] is visible when both are given.
 * - [useButtonStyle]: the use button's alternative style. [useButtonEnabled]: false before the
 *   coupon's term has begun.
 */
class YLCouponDetailCell(
    val coupon: YLCoupon,
    val cellMargin: Int,
    val titleImage: String,
    val titleImageVisibility: Int,
    val couponImage: Int,
    val couponImageVisibility: Int,
    val title: String,
    val titleVisibility: Int,
    val favoriteVisibility: Int,
    val expirationDateTitle: String,
    val usedTitleVisibility: Int,
    val useDateVisibility: Int,
    val isUsed: Boolean,
    val usedDateTitleVisibility: Int,
    val endDateVisibility: Int,
    val confirmTitle: String,
    val confirmTitleText: String,
    val informationText: String,
    val descriptionText: String,
    val cancelButtonText: String,
    val isCountdown: Boolean,
    val isInCountdown: Boolean,
    val countdownUseDate: Date?,
    val countdownLimitationSec: Long,
    val countdownRemainingSec: Long,
    val nowTime: Date?,
    val countdownImage: String,
    val countdownImageVisibility: Int,
    val countdownContentVisibility: Int,
    val countdownTitle: String,
    val countdownTitleVisibility: Int,
    val useButtonStyle: Boolean,
    val useButtonEnabled: Boolean,
    val designConfig: DesignConfig
) {
    val expirationContainerVisibility = MutableLiveData<Int>()

    /** The expiry: the end date or the time left. */
    val expirationDate = MutableLiveData<String>()

    /** The date of the use, and the label of the used row (the expired text once ended). */
    val usedDate = MutableLiveData<String>()
    val usedLabelText = MutableLiveData<String>()

    val useButtonVisibility = MutableLiveData<Int>()
    val useButtonAlpha = MutableLiveData<Float>()
    val useButtonElevation = MutableLiveData<Float>()

    /** The text shown while the coupon's term has not begun. */
    val startDateWaitTextVisibility = MutableLiveData<Int>()

    /** The countdown's time left, and the visibility of its frame (only while it runs, unused). */
    val countdownRemain = MutableLiveData<String>()
    val countdownVisibility = MutableLiveData<Int>()

    /**
     * Colors of the detail. The constructor takes the base colors; the expiry's and the
     * countdown's colors for the coupon's state are posted to [expirationDateColor] and
     * [countdownTimeColor] (which start with [positiveCountdownTimeColor]).
     */
    class DesignConfig(
        val descriptionTextColor: Int,
        val cellBackgroundColor: Int,
        val titleColor: Int,
        val titleNoImageColor: Int,
        val cellBackgroundImageBackgroundColor: Int,
        val expirationDateTitleColor: Int,
        expirationDateColor: Int,
        val expirationDateShortTimeColor: Int,
        val usedTextColor: Int,
        val usedDateTitleColor: Int,
        val useButtonBackgroundColor: Int,
        val useButtonTextColor: Int,
        val informationTextBackgroundColor: Int,
        val usedLabelTextColor: Int,
        val countdownTitleColor: Int,
        val countdownFrameBackgroundColor: Int,
        val positiveCountdownTimeColor: Int,
        val negativeCountdownTimeColor: Int,
        val informationCellTextColor: Int
    ) {
        val expirationDateColor = MutableLiveData(expirationDateColor)
        val countdownTimeColor = MutableLiveData(positiveCountdownTimeColor)
    }
}
