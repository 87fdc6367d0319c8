/*
 * Turns a coupon feed fetched by YLCouponRepository into display cells, and passes coupon-use
 * requests straight to the same repository. reloadData maps the fetched JSON and, for each feed
 * entry, loads the matching coupon synchronously and drops unavailable or ended ones. For each
 * remaining coupon it works out the used state, the remaining-time text and the mask colour, then
 * posts every display value into the cell's LiveData fields. Feed-wide values such as the
 * alternate links, icon, subtitle and label texts are shared by every cell.
 * getCouponImageResourceId picks a background for image-less coupons, seeded by the coupon ID so
 * the same coupon gets the same picture on every load.
 */
package li.yapp.sdk.usecase.fragment

import android.app.Application
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Random
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.di.core.FunctionScope
import li.yapp.sdk.model.YLCoupon
import li.yapp.sdk.model.data.YLCouponCell
import li.yapp.sdk.model.data.YLCouponData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLCouponJSON
import li.yapp.sdk.repository.fragment.YLCouponRepository

/**
 * Holds no mutable state of its own, so each reloadData call builds fresh cells from the fetched
 * feed.
 */
@FunctionScope
class YLCouponUseCase(
    private val application: Application,
    private val repository: YLCouponRepository
) {
    init {
        // reads a copy of the app's configs; what the release build did with it was folded away
        (application as? YLApplication)?.config?.let { }
    }

    // クーポンIDの末尾8文字をシードにして背景画像を選びます。
    private fun getCouponImageResourceId(couponId: String?): Int {
        // The seed always comes from exactly eight characters: a null ID becomes all zeros, a long
        // ID keeps its last eight, and a short ID is left-padded with zeros, so "abc" becomes
        // "00000abc".
        val partialId = when {
            couponId == null -> "00000000"
            couponId.length >= 8 -> couponId.substring(couponId.length - 8, couponId.length)
            else -> "00000000$couponId".let { it.substring(it.length - 8, it.length) }
        }
        // getLong reads the first eight bytes big-endian, and eight characters give at least eight
        // bytes under toByteArray's default charset. Multi-byte characters push later bytes past
        // the read window.
        val seed = ByteBuffer.wrap(partialId.toByteArray()).long
        // A Random built from a fixed seed returns the same sequence every time, so one coupon ID
        // always maps to the same drawable. nextInt(5) yields 0 to 4.
        return when (Random(seed).nextInt(5)) {
            0 -> R.drawable.bg_coupon_01
            1 -> R.drawable.bg_coupon_02
            2 -> R.drawable.bg_coupon_03
            3 -> R.drawable.bg_coupon_04
            4 -> R.drawable.bg_coupon_05
            else -> R.drawable.bg_coupon_01
        }
    }

    /**
     * All per-entry work runs inside map, on whichever thread the repository's Single emits on,
     * including the blockingGet coupon lookups.
     */
    fun reloadData(requestUrl: String): Single<YLCouponData> {
        return repository.reloadData(requestUrl, emptyMap()).map(Function<YLCouponJSON, YLCouponData> { json ->
            val couponCells = ArrayList<YLCouponCell>()
            val feed = json.feed
            if (feed != null) {
                val updated = feed.updated
                val category = feed.category
                if (updated != null && category != null) {
                    val links = arrayListOf<YLLink>()
                    // Only links whose _rel is "alternate" are kept, and this one list instance is
                    // handed to every cell built below.
                    for (link in feed.link) {
                        if (link._rel == "alternate") {
                            links.add(link)
                        }
                    }

                    // The style is parsed once per feed from its category; has(4) later decides
                    // whether the favourite control is shown.
                    val couponStyle = YLCouponJSON.CouponStyle.getStyleFromCategories(category)
                    feed.entry?.also { entryList ->

                        for (entry in entryList) {
                            // blockingGet waits for each coupon in turn. An error from getCoupon
                            // is thrown here and fails the whole reloadData Single rather than
                            // skipping the entry.
                            val coupon = repository.getCoupon(entry, updated).blockingGet()
                            // Coupons that are not available or have ended produce no cell at all,
                            // so the cell list can be shorter than the entry list.
                            if (coupon.isAvailable() && !coupon.isEnd()) {
                                val parsedCategory = entry.getParsedCategory(application)

                                val margin = parsedCategory.margin
                                val content = entry.content?._src ?: ""
                                // An empty or missing content source hides the picture, and the
                                // seeded text-only background is shown in its place further down.
                                val contentVisibility = if (content.isEmpty()) View.GONE else View.VISIBLE

                                // テキストのみでクーポン画像を表示します。
                                val textOnlyId = getCouponImageResourceId(coupon.id)

                                val title = entry.title ?: ""

                                // These flags arrive as integers; only the value 1 counts as true,
                                // and any other value, including 0, counts as false.
                                val isCountdown = parsedCategory.countdown == 1
                                val inCountdown = parsedCategory.in_countdown == 1
                                val countdownRemainingSec = parsedCategory.countdown_remaining_sec
                                val isConsumable = parsedCategory.consumable == 1

                                // Countdown is checked before consumable. During a countdown only
                                // the parsed category's used flag counts, while outside it only
                                // the stored coupon's flag counts. A consumable coupon counts as
                                // used if either source says so.
                                val isUsed = when {
                                    isCountdown -> {
                                        // カウントダウンクーポン
                                        when {
                                            inCountdown -> // カウントダウン期間中
                                                parsedCategory.used
                                            else -> // カウントダウン期間外
                                                coupon.isUsed
                                        }
                                    }
                                    isConsumable -> coupon.isUsed || parsedCategory.used
                                    else -> {
                                        coupon.isUsed
                                    }
                                }

                                val remainingMessage = when {
                                    isCountdown && inCountdown -> {
                                        // Splits the remaining seconds into day, hour, minute and
                                        // second. For example, 90061 gives 1 day, 1 hour, 1 minute
                                        // and 1 second, and because day > 0 only the day count is
                                        // shown. 3725 gives 0 days, so "1 h 2 min 5 s" values go
                                        // to the hours string.
                                        var remain = countdownRemainingSec
                                        val day = (remain / 86400); remain -= day * 86400
                                        val hour = (remain / 3600); remain -= hour * 3600
                                        val minute = (remain / 60); remain -= minute * 60
                                        val second = remain
                                        when {
                                            day > 0 -> application.getString(R.string.coupon_remain_days, day)
                                            else -> application.getString(
                                                R.string.coupon_remain_hours,
                                                hour,
                                                minute,
                                                second
                                            )
                                        }
                                    }
                                    else -> {
                                        coupon.expiredMessage ?: ""
                                    }
                                }

                                // Red is chosen when a REMAIN-type coupon has remain below
                                // 86400000 (86400 × 1000), or when a running countdown has under
                                // 86400 seconds left; otherwise the normal dark colour is used.
                                val shortTimeColor =
                                    when ((coupon.type == YLCoupon.Type.REMAIN && coupon.remain < 86400000) || (isCountdown && inCountdown && countdownRemainingSec < 86400)) {
                                        false -> COLOR_EXPIRATION_DATE
                                        true -> COLOR_EXPIRATION_DATE_SHORT_TIME
                                    }

                                // The format pattern comes from a string resource and is only
                                // built for used coupons; unused coupons get an empty date text.
                                val usedDateText = when {
                                    isUsed -> {
                                        val dateFormat =
                                            SimpleDateFormat(application.getString(R.string.coupon_used_date_format))
                                        dateFormat.format(Date(coupon.lastUsedDate))
                                    }
                                    else -> ""
                                }

                                // The same used label text from the feed state goes to every cell,
                                // both as a constructor argument and as a posted value.
                                val usedText = feed.state?.usedText ?: ""

                                // Used takes precedence over the registration mask. Both constants
                                // hold the same colour value, so only TRANSPARENT versus
                                // non-transparent changes behaviour below.
                                val maskColorInt = when {
                                    isUsed -> USED_MASK_COLOR
                                    // A new YLDefaultManager is created for this check and again
                                    // for the registration message, so both read the current
                                    // registration state.
                                    parsedCategory.registration_required && !YLDefaultManager(application).registered -> REGISTRATION_MASK_COLOR
                                    else -> Color.TRANSPARENT
                                }

                                // For iconSelected, a trailing ".png" is replaced, so "star.png"
                                // becomes "star-selected.png". An icon without that suffix is kept
                                // unchanged, and a null icon becomes "". link falls back to an
                                // empty YLLink when entry.link is null or empty.
                                val couponCell = YLCouponCell(
                                    coupon = coupon,
                                    margin = margin,
                                    icon = feed.icon ?: "",
                                    iconSelected = feed.icon?.replaceFirst(
                                        regex = Regex("\\.png\$"),
                                        replacement = "-selected.png"
                                    ) ?: "",
                                    isCountdown = isCountdown,
                                    inCountdown = inCountdown,
                                    countdownRemainingSec = countdownRemainingSec,
                                    usedLabelText = usedText,
                                    expiredLabelText = feed.state?.expiredText ?: "",
                                    registrationRequired = parsedCategory.registration_required,
                                    links = links,
                                    link = entry.link?.let { e ->
                                        e.takeIf { it.isNotEmpty() }?.get(0) ?: YLLink()
                                    } ?: YLLink(),
                                    designConfig = YLCouponCell.DesignConfig(
                                        expirationDateColor = COLOR_EXPIRATION_DATE,
                                        expirationDateShortTimeColor = COLOR_EXPIRATION_DATE_SHORT_TIME,
                                        maskColor = USED_MASK_COLOR,
                                        registrationMaskColor = REGISTRATION_MASK_COLOR
                                    ).apply {
                                        // postValue hands each value to the main thread, so
                                        // observers see it later rather than at this line, and
                                        // reading value right after posting may still return the
                                        // old value.
                                        titleBackgroundColor.postValue(parsedCategory.background_color)
                                        titleColor.postValue(parsedCategory.title_color)
                                        titleNoImageColor.postValue(TITLE_NO_IMAGE_COLOR)
                                        expirationBackgroundColor.postValue(EXPIRATION_BACKGROUND_COLOR)
                                        expirationLabelColor.postValue(COLOR_EXPIRATION_LABEL)
                                        // The posted expiration date colour replaces the config's
                                        // default with the red or normal colour chosen above.
                                        expirationDateColor.postValue(shortTimeColor)
                                        usedLabelColor.postValue(USED_LABEL_COLOR)
                                        usedDateColor.postValue(USED_DATE_COLOR)
                                        maskColor.postValue(maskColorInt)
                                        registrationBackgroundColor.postValue(REGISTRATION_BACKGROUND_COLOR)
                                        registrationMessageColor.postValue(REGISTRATION_MESSAGE_COLOR)
                                        registrationLinkColor.postValue(REGISTRATION_LINK_COLOR)
                                    }
                                )

                                (couponCell.imageUrl as MutableLiveData<String>).postValue(content)
                                // The text-only background is shown exactly when the content image
                                // is hidden, so at most one of the two is visible.
                                couponCell.imageVisibility.postValue(contentVisibility)
                                couponCell.textOnlyImageId.postValue(textOnlyId)
                                couponCell.textOnlyImageVisibility.postValue(when (contentVisibility) {
                                    View.VISIBLE -> View.GONE
                                    else -> View.VISIBLE
                                })

                                (couponCell.title as MutableLiveData<String>).postValue(title)
                                // The title overlay needs both a non-empty title and a content
                                // image; text-only coupons never show it.
                                couponCell.titleVisibility.postValue(when {
                                    TextUtils.isEmpty(title) || TextUtils.isEmpty(content) -> View.GONE
                                    else -> View.VISIBLE
                                })

                                couponCell.favoriteVisibility.postValue(when {
                                    couponStyle.has(4) -> View.VISIBLE
                                    else -> View.GONE
                                })

                                // The expiration label is the feed's subtitle and is the same for
                                // every cell.
                                couponCell.expirationDateLabel.postValue(feed.subtitle ?: "")
                                couponCell.expirationDate.postValue(remainingMessage)

                                couponCell.usedDate.postValue(usedDateText)
                                // INVISIBLE, unlike GONE, keeps the used badge's layout space when
                                // the coupon is unused.
                                couponCell.usedVisibility.postValue(when {
                                    isUsed -> View.VISIBLE
                                    else -> View.INVISIBLE
                                })
                                couponCell.usedLabelText.postValue(usedText)

                                // Mask visibility depends only on the chosen colour, so a used or
                                // registration-blocked coupon shows the mask and any other coupon
                                // hides it.
                                couponCell.maskVisibility.postValue(when (maskColorInt) {
                                    Color.TRANSPARENT -> View.GONE
                                    else -> View.VISIBLE
                                })

                                // 会員登録が必要な場合は、登録メッセージを表示
                                couponCell.registrationVisibility.postValue(when {
                                    // A used coupon never shows the registration message, matching
                                    // the mask choice where used wins.
                                    !isUsed && parsedCategory.registration_required && !YLDefaultManager(application).registered -> View.VISIBLE
                                    else -> View.GONE
                                })

                                couponCells.add(couponCell)
                            }
                        }
                    }
                    // Normal result, carrying the filtered cells together with the feed's title
                    // and ID.
                    return@Function YLCouponData(
                        cells = couponCells,
                        title = feed.title,
                        id = feed.id
                    )
                }
                // Reached when updated or category is missing: no entries are read, so the cell
                // list is empty but the feed's title and ID are still returned.
                return@Function YLCouponData(
                    cells = couponCells,
                    title = feed.title,
                    id = feed.id
                )
            }
            // Reached when the JSON has no feed: an empty cell list with a null title and ID.
            return@Function YLCouponData(
                cells = couponCells,
                title = null,
                id = null
            )
        })
    }

    /**
     * Delegates straight to the repository; this use case does not change or reload any cell after
     * a coupon is used.
     */
    fun useCoupon(couponId: String): Completable {
        return repository.useCoupon(couponId)
    }

    companion object {
        private val TAG = YLCouponUseCase::class.java.simpleName

        private val TITLE_NO_IMAGE_COLOR = Color.parseColor("#FFFFFFFF")
        private val EXPIRATION_BACKGROUND_COLOR = Color.parseColor("#FFFFFFFF")
        val COLOR_EXPIRATION_LABEL = Color.parseColor("#FF999999")
        val COLOR_EXPIRATION_DATE = Color.parseColor("#FF333333")
        val COLOR_EXPIRATION_DATE_SHORT_TIME = Color.parseColor("#FFFF0000")
        /**
         * Same value as REGISTRATION_MASK_COLOR, so the two masks look identical and differ only
         * in when they are chosen.
         */
        private val USED_MASK_COLOR = Color.parseColor("#32000000")
        private val USED_LABEL_COLOR = Color.parseColor("#FF333333")
        private val USED_DATE_COLOR = Color.parseColor("#FF999999")
        private val REGISTRATION_BACKGROUND_COLOR = Color.parseColor("#CCFFFFFF") // 80%
        private val REGISTRATION_MASK_COLOR = Color.parseColor("#32000000") // 20%
        private val REGISTRATION_MESSAGE_COLOR = Color.parseColor("#FF666666")
        private val REGISTRATION_LINK_COLOR = Color.parseColor("#FF333333")
    }
}
