/*
 * Turns a coupon detail feed into the display model for one coupon. reloadData fetches the feed
 * through the repository, treats the first entry as the coupon and any later entries as
 * information rows, and derives the texts, colors, visibilities and countdown values the detail
 * screen binds. Used, favorite and expiry state come from the repository's coupon object, while
 * the feed's parsed category supplies most colors and can override the used flag. Missing data or
 * an unavailable coupon makes the returned Single fail with a localized message. useCoupon passes
 * the use action straight to the repository.
 */
package li.yapp.sdk.usecase.fragment

import android.app.Application
import android.graphics.Color
import android.view.View
import io.reactivex.Completable
import io.reactivex.Single
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit
import li.yapp.sdk.R
import li.yapp.sdk.di.core.FunctionDetailScope
import li.yapp.sdk.model.YLCoupon
import li.yapp.sdk.model.data.YLCouponDetailCell
import li.yapp.sdk.model.data.YLCouponDetailData
import li.yapp.sdk.model.data.YLCouponDetailInformationCell
import li.yapp.sdk.model.gson.fragmented.YLCouponJSON
import li.yapp.sdk.repository.fragment.YLCouponDetailRepository

@FunctionDetailScope
class YLCouponDetailUseCase(
    private val application: Application,
    private val repository: YLCouponDetailRepository
) {
    /**
     * The whole mapping runs inside map on the Single, so an exception thrown here reaches
     * subscribers as onError. The two blockingGet calls below wait on the current thread, so the
     * mapping does not finish until the coupon and its favorite flag are loaded.
     */
    fun reloadData(
        requestUrl: String
    ): Single<YLCouponDetailData> {
        return repository.reloadData(requestUrl, mapOf()).map {
            // A null feed, a null entry list and an empty entry list all end in the same
            // no_data_found error, so callers cannot tell them apart.
            val feed = it.feed ?: throw Exception(application.getString(R.string.no_data_found))

            val entries = feed.entry ?: throw Exception(application.getString(R.string.no_data_found))
            if (entries.isEmpty()) {
                throw Exception(application.getString(R.string.no_data_found))
            }

            val couponEntry = entries[0]
            // For example, three entries give the coupon entries[0] and information rows from
            // entries[1] and entries[2]; a single entry gives no information rows.
            val informationEntry = if (entries.size > 1) entries.subList(1, entries.size) else listOf()

            // Coupon state is read from the repository using the whole feed. A disabled coupon
            // stops the load with coupon_already_disabled before any display value is built.
            val coupon = repository.getCoupon(feed).blockingGet()

            if (coupon.isAvailable.not()) {
                throw Exception(application.getString(R.string.coupon_already_disabled))
            }

            // The feed-level category drives margin, tint, countdown flags and detail colors; the
            // entry category is used only for the card background and title color.
            val category = feed.getParsedCategory(application)
            val entryCategory = couponEntry.getParsedCategory(application)

            // Style flags are read from the raw feed category list, and a null list fails the load
            // with no_data_found.
            val couponStyle =
                it.feed.category?.let { category -> YLCouponJSON.CouponStyle.getStyleFromCategories(category) }
                    ?: throw Exception(application.getString(R.string.no_data_found))
            val cellMargin = category.margin

            val titleImage = couponEntry.contentImageUrl
            // The content image and the generated background drawable are never shown together: a
            // non-empty image URL hides the drawable, and an empty one shows it. The title is
            // shown only when it is non-empty and a content image is present.
            val titleImageVisibility = if (titleImage.isNotEmpty()) View.VISIBLE else View.GONE

            val coupon_image = getCouponImageResourceId(it.feed.id)
            val couponImageVisibility = if (titleImage.isNotEmpty()) View.GONE else View.VISIBLE
            val cellBackgroundColor = entryCategory.background_color
            val title = couponEntry.title ?: ""
            val titleColor = entryCategory.title_color
            val titleVisibility =
                if (title.isNotEmpty() && titleImage.isNotEmpty()) View.VISIBLE else View.GONE
            val isFavorite = coupon.isFavorite().blockingGet()
            val couponImageStyleButtonVisibility =
                if (couponStyle.has(4)) View.VISIBLE else View.GONE

            val isCountdown = category.countdown == 1
            val isInCountdown = category.in_countdown == 1
            val isConsumable = category.consumable == 1
            // The used state picks between the category flag and the coupon's own flag. During a
            // running countdown the category flag wins; with countdown set but not running, only
            // the coupon flag counts; for consumable coupons either flag marks it used; otherwise
            // only the coupon flag counts.
            val isUsed =
                if (isCountdown) {
                    if (isInCountdown) {
                        category.used
                    } else {
                        coupon.isUsed
                    }
                } else {
                    if (isConsumable) {
                        if (coupon.isUsed) {
                            true
                        } else {
                            category.used
                        }
                    } else {
                        coupon.isUsed
                    }
                }

            // Keeps the tint's RGB but scales its alpha to a fifth, truncated. For example, an
            // opaque tint with alpha 255 gives alpha 51.
            val cellBackgroundImageBackgroundColor = Color.argb(
                (Color.alpha(category.tint_color) * 0.2).toInt(),
                Color.red(category.tint_color),
                Color.green(category.tint_color),
                Color.blue(category.tint_color)
            )

            val expirationDateTitle = it.feed.subtitle ?: ""
            val expirationDateTitleColor = category.detail_title_color
            val expirationDate = coupon.expiredMessage ?: ""
            val expirationDateColor = category.detail_text_color
            val expirationDateShortTimeColor = YLCouponUseCase.COLOR_EXPIRATION_DATE_SHORT_TIME
            // The short-time color applies only to REMAIN coupons whose remaining milliseconds
            // come to zero or fewer whole days. For example, remain 3,600,000 divides to 0 and
            // switches color, while 90,000,000 divides to 1 and keeps the detail color.
            val expirationDateTextColor =
                if (coupon.type == YLCoupon.Type.REMAIN && coupon.remain / TimeUnit.DAYS.toMillis(
                        1
                    ) <= 0) {
                    expirationDateShortTimeColor
                } else {
                    expirationDateColor
                }

            // Once the coupon is used, the used title hides. The use date row needs the coupon to
            // be neither used nor ended, and the end date row hides as soon as the coupon has
            // ended.
            val usedTitleVisibility = if (isUsed) View.GONE else View.VISIBLE
            val useDateVisibility = if (isUsed.not() && coupon.isEnd.not()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val endDateVisibility = if (coupon.isEnd) View.GONE else View.VISIBLE
            val usedTextColor = category.detail_text_color
            // When the coupon's own flag says used, the date comes from lastUsedDate. When only
            // the category flag marked it used, the category's action_use_time is formatted
            // instead, and a missing time gives an empty string.
            val usedDate = if (isUsed) {
                SimpleDateFormat(application.getString(R.string.coupon_used_date_format)).let { dateFormat ->
                    if (coupon.isUsed) {
                        dateFormat.format(Date(coupon.lastUsedDate))
                    } else {
                        category.action_use_time?.date?.let { dateTime ->
                            dateFormat.format(dateTime)
                        } ?: ""
                    }
                }
            } else {
                ""
            }
            val usedDateTitleColor = category.detail_title_color
            val usedDateTitleVisibility = if (isUsed || coupon.isEnd) View.VISIBLE else View.GONE
            // The header label takes the expired text once the coupon has ended and the used text
            // otherwise; a missing state block gives an empty label.
            val headerTitleText =
                (if (coupon.isEnd) it.feed.state?.expiredText else it.feed.state?.usedText) ?: ""
            val descriptionText = it.feed.confirm?.useText ?: ""
            val descriptionTextColor = primaryTextColor
            val confirmTitle = it.feed.confirm?.title ?: ""
            val confirmTitleText = it.feed.confirm?.summaryTitle ?: ""
            val informationText = it.feed.confirm?.summary ?: ""
            val informationTextBackgroundColor = darkGrayColor
            val usedLabelTextColor = redColor
            val countdownUseDate =
                category.action_use_time?.date
            val countdownLimitationSec = category.countdown_limitation_sec
            val countdownRemainingSec = category.countdown_remaining_sec
            val nowTime = category.now_time?.date
            // Splits the remaining seconds into days and a clock. For example, 93,784 gives 1 day
            // and uses the days string, while 3,725 gives 0 days and the hours string with 1, 2
            // and 5. Negative values truncate toward zero, so -3,725 gives -1, -2 and -5.
            val days = countdownRemainingSec / 86400
            val hours = countdownRemainingSec / 3600 % 24
            val minutes = countdownRemainingSec / 60 % 60
            val seconds = countdownRemainingSec % 60

            val countdownText = if (days > 0) {
                application.getString(R.string.coupon_detail_countdown_timer_days, days)
            } else {
                application.getString(
                    R.string.coupon_detail_countdown_timer_hours,
                    hours, minutes, seconds
                )
            }

            val positiveCountdownTimeColor = countdownPositiveColor
            val negativeCountdownTimeColor = countdownNegativeColor
            // Zero counts as positive; only negative remaining seconds switch to the negative
            // color.
            val countdownTimeColor =
                if (countdownRemainingSec >= 0) positiveCountdownTimeColor else negativeCountdownTimeColor
            val countdownImage = it.feed.countdown?.content?._src ?: ""
            val countdownImageVisibility = if (countdownImage.isEmpty()) View.GONE else View.VISIBLE
            val countdownTitle = it.feed.countdown?.title ?: ""
            val countdownTitleColor = subtitleGrayColor
            val countdownTitleVisibility = if (countdownTitle.isEmpty()) View.GONE else View.VISIBLE
            // The countdown header needs both an image and a title, and each of them also has its
            // own visibility.
            val countdownVisibility =
                if (countdownImage.isNotEmpty() && countdownTitle.isNotEmpty()) View.VISIBLE else View.GONE

            val countdownFrameBackgroundColor =
                category.tint_color
            // The frame shows only for a running countdown on an unused coupon. Otherwise it is
            // INVISIBLE rather than GONE, so it keeps its layout space.
            val countdownFrameVisibility = if (isCountdown && isInCountdown && isUsed.not()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            val useButtonStyle = couponStyle.has(64)
            val useButtonBackgroundColor =
                category.tint_color
            val useButtonTextColor = category.tint_text_color
            // The use button appears only for an unused coupon that has not ended and whose style
            // carries flag 2, and never while a countdown is running.
            val useButtonVisibility =
                if (isUsed.not()
                    && couponStyle.has(2)
                    && (isCountdown.not() || isInCountdown.not())
                    && coupon.isEnd.not()
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            val cancelButtonText = it.feed.confirm?.cancelText ?: ""

            val useButtonAlpha: Float
            val usabilityWaitTextVisibility: Int
            val useButtonEnabled: Boolean
            val useButtonElevation: Float
            // An out-of-term coupon gets a button dimmed to 30 percent, disabled, without
            // elevation, and with the wait text shown. Button visibility is decided above and is
            // not changed here.
            if (coupon.isOutOfTerm) {
                useButtonAlpha = 0.3f
                usabilityWaitTextVisibility = View.VISIBLE
                useButtonEnabled = false
                useButtonElevation = 0f
            } else {
                useButtonAlpha = 1f
                useButtonElevation = application.resources
                    .getDimension(R.dimen.coupon_detail_use_button_elevation)
                usabilityWaitTextVisibility = View.GONE
                useButtonEnabled = true
            }

            val informationCellTextColor = category.detail_text_color
            // Each extra entry becomes an information row in the feed category's detail colors.
            // Its title and summary each hide when null or empty.
            val informations = informationEntry.map { information ->
                YLCouponDetailInformationCell(
                    information.title ?: "",
                    category.detail_title_color,
                    if (information.title.isNullOrEmpty()) View.GONE else View.VISIBLE,
                    information.summary ?: "",
                    category.detail_text_color,
                    if (information.summary.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                )
            }

            // Base colors go in through the constructor. The two state-dependent colors are then
            // posted on top, so the expiry and countdown texts take the chosen variant.
            val designConfig = YLCouponDetailCell.DesignConfig(
                descriptionTextColor,
                cellBackgroundColor,
                titleColor,
                whiteColor,
                cellBackgroundImageBackgroundColor,
                expirationDateTitleColor,
                expirationDateColor,
                expirationDateShortTimeColor,
                usedTextColor,
                usedDateTitleColor,
                useButtonBackgroundColor,
                useButtonTextColor,
                informationTextBackgroundColor,
                usedLabelTextColor,
                countdownTitleColor,
                countdownFrameBackgroundColor,
                positiveCountdownTimeColor,
                negativeCountdownTimeColor,
                informationCellTextColor
            ).apply {
                this.expirationDateColor.postValue(expirationDateTextColor)
                this.countdownTimeColor.postValue(countdownTimeColor)
            }

            // Fixed values go through the constructor, and values that depend on coupon state are
            // set afterwards with postValue.
            val couponCell = YLCouponDetailCell(
                coupon,
                cellMargin,
                titleImage,
                titleImageVisibility,
                coupon_image,
                couponImageVisibility,
                title,
                titleVisibility,
                couponImageStyleButtonVisibility,
                expirationDateTitle,
                usedTitleVisibility,
                useDateVisibility,
                isUsed,
                usedDateTitleVisibility,
                endDateVisibility,
                confirmTitle,
                confirmTitleText,
                informationText,
                descriptionText,
                cancelButtonText,
                isCountdown,
                isInCountdown,
                countdownUseDate,
                countdownLimitationSec,
                countdownRemainingSec,
                nowTime,
                countdownImage,
                countdownImageVisibility,
                countdownVisibility,
                countdownTitle,
                countdownTitleVisibility,
                useButtonStyle,
                useButtonEnabled,
                designConfig
            ).apply {
                expirationContainerVisibility.postValue(View.VISIBLE)
                this.expirationDate.postValue(expirationDate)
                this.usedDate.postValue(usedDate)
                usedLabelText.postValue(headerTitleText)
                this.useButtonVisibility.postValue(useButtonVisibility)
                this.useButtonAlpha.postValue(useButtonAlpha)
                countdownRemain.postValue(countdownText)
                this.countdownVisibility.postValue(countdownFrameVisibility)
                startDateWaitTextVisibility.postValue(usabilityWaitTextVisibility)
                this.useButtonElevation.postValue(useButtonElevation)
            }

            YLCouponDetailData(
                isFavorite,
                couponCell,
                informations,
                it.feed.title,
                it.feed.id
            )
        }
    }

    /**
     * Delegates directly to the repository and does not touch the values built by reloadData, so
     * the used state shows only after a reload.
     */
    fun useCoupon(
        couponId: String
    ): Completable = repository.useCoupon(couponId)

    // Picks one of the coupon backgrounds, seeded by the last 8 characters of the feed id
    private fun getCouponImageResourceId(feedId: String?): Int {
        // Shorter ids are left-padded with '0' characters and a null id uses the padding alone;
        // for example, "abc" becomes "00000abc". ByteBuffer reads those bytes as one big-endian
        // long that seeds java.util.Random, so the same feed id always yields the same drawable.
        val seed = (feedId ?: "00000000").let { id ->
            if (id.length >= 8) {
                id.substring(id.length - 8, id.length)
            } else {
                "00000000$id".let { seedParam ->
                    seedParam.substring(seedParam.length - 8, seedParam.length)
                }
            }
        }.toByteArray()
        val wrap = ByteBuffer.wrap(seed)
        val random = Random(wrap.long)
        return when (random.nextInt(5)) {
            0 -> R.drawable.bg_coupon_01
            1 -> R.drawable.bg_coupon_02
            2 -> R.drawable.bg_coupon_03
            3 -> R.drawable.bg_coupon_04
            4 -> R.drawable.bg_coupon_05
            else -> R.drawable.bg_coupon_01
        }
    }

    /**
     * Fixed colors for elements the feed does not style.
     */
    companion object {
        private val tag = YLCouponDetailUseCase::class.java.simpleName

        private val whiteColor = Color.parseColor("#FFFFFFFF")
        private val primaryTextColor = Color.parseColor("#FFFFFFFF")
        private val redColor = Color.parseColor("#FFFF0000")
        private val darkGrayColor = Color.parseColor("#FF333333")
        private val countdownPositiveColor = Color.parseColor("#FF333333")
        private val countdownNegativeColor = Color.parseColor("#FFFF0000")
        private val subtitleGrayColor = Color.parseColor("#FF333333")
    }
}
