package li.yapp.sdk.model.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import li.yapp.sdk.model.YLCoupon
import li.yapp.sdk.model.gson.YLLink

/**
 * A coupon of the coupon list as its cell shows it. YLCouponUseCase builds it with the values fixed
 * by the coupon feed and then posts the ones that depend on the coupon's state (image, title, expiry,
 * used row, masks) to its LiveDatas.
 *
 * @property margin margin around the cell, pixels
 * @property icon URL of the favorite icon, [iconSelected] the same icon for a favorite coupon
 * @property isCountdown whether the coupon is a countdown coupon, [inCountdown] whether its countdown
 * runs, with [countdownRemainingSec] seconds left when the feed was fetched
 * @property expiredLabelText the label shown once the coupon has expired
 * @property links the feed's "alternate" links, [link] the coupon's own link (an empty YLLink if none)
 */
class YLCouponCell(
    val coupon: YLCoupon,
    val margin: Int,
    val icon: String,
    val iconSelected: String,
    val isCountdown: Boolean,
    val inCountdown: Boolean,
    val countdownRemainingSec: Long,
    usedLabelText: String,
    val expiredLabelText: String,
    val registrationRequired: Boolean,
    val links: List<YLLink>,
    val link: YLLink,
    val designConfig: DesignConfig
) {
    /** The coupon's image; empty without one. */
    val imageUrl: LiveData<String> = MutableLiveData()
    val imageVisibility = MutableLiveData<Int>()

    /** The generated background (drawable id) shown when the coupon has no image. */
    val textOnlyImageId = MutableLiveData<Int>()
    val textOnlyImageVisibility = MutableLiveData<Int>()

    val title: LiveData<String> = MutableLiveData()
    val titleVisibility = MutableLiveData<Int>()
    val favoriteVisibility = MutableLiveData<Int>()

    /** The expiry heading and the expiry: the end date, the time left or a countdown's time left. */
    val expirationDateLabel = MutableLiveData<String>()
    val expirationDate = MutableLiveData<String>()

    /** The used row: its label and the date of the use. */
    val usedDate = MutableLiveData<String>()
    val usedVisibility = MutableLiveData<Int>()
    val usedLabelText = MutableLiveData(usedLabelText)

    /** The mask over a used coupon or over a coupon that needs a registration. */
    val maskVisibility = MutableLiveData<Int>()
    val registrationVisibility = MutableLiveData<Int>()

    /**
     * Colors of the cell. The constructor takes the base colors; the colors chosen for the coupon's
     * state are posted to the LiveDatas ([expirationDateColor] and [maskColor] start with the base).
     *
     * @property expirationDateShortTimeColor the expiry's color when less than a day is left
     * @property registrationMaskColor the mask's color over a coupon that needs a registration
     */
    class DesignConfig(
        expirationDateColor: Int,
        val expirationDateShortTimeColor: Int,
        maskColor: Int,
        val registrationMaskColor: Int
    ) {
        val titleBackgroundColor = MutableLiveData<Int>()
        val titleColor = MutableLiveData<Int>()
        val titleNoImageColor = MutableLiveData<Int>()
        val expirationBackgroundColor = MutableLiveData<Int>()
        val expirationLabelColor = MutableLiveData<Int>()
        val expirationDateColor = MutableLiveData(expirationDateColor)
        val usedLabelColor = MutableLiveData<Int>()
        val usedDateColor = MutableLiveData<Int>()
        val maskColor = MutableLiveData(maskColor)
        val registrationBackgroundColor = MutableLiveData<Int>()
        val registrationMessageColor = MutableLiveData<Int>()
        val registrationLinkColor = MutableLiveData<Int>()
    }
}
