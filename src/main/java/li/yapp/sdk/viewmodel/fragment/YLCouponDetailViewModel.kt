package li.yapp.sdk.viewmodel.fragment

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLCouponDetailCell
import li.yapp.sdk.model.data.YLCouponDetailInformationCell
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.repository.fragment.YLFavoriteLocalDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRemoteDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRepository
import li.yapp.sdk.usecase.fragment.YLCouponDetailUseCase

/**
 * View model of a coupon's detail: loads the detail, uses the coupon after the user confirmed it,
 * counts a running countdown down and adds or removes the coupon from the favorites. Results are
 * posted, so they can arrive from any thread.
 */
class YLCouponDetailViewModel(
    application: Application,
    private val useCase: YLCouponDetailUseCase
) : AndroidViewModel(application) {

    class Factory @Inject constructor(
        private val application: Application,
        private val useCase: YLCouponDetailUseCase
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(YLCouponDetailViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return YLCouponDetailViewModel(application, useCase) as T
            }
            throw IllegalArgumentException("Unknown view model class: $modelClass")
        }
    }

    /** The coupon and its information blocks. */
    val cell = MutableLiveData<YLCouponDetailCell>()
    val informations = MutableLiveData<List<YLCouponDetailInformationCell>>()

    /** The feed's title and id (the screen's title and the id it is tracked under). */
    val title = MutableLiveData<String>()
    val id = MutableLiveData<String>()

    val isFavorite = MutableLiveData<Boolean>()

    /**
     * Whether the use confirmation shows (its texts are the cell's confirmTitle, confirmTitleText,
     * informationText, descriptionText and cancelButtonText).
     */
    val confirmation = MutableLiveData(false)

    /** The message of the last load, use or favorite change that failed. */
    val errorMessage = MutableLiveData<String>()

    private var requestUrl: String? = null
    private val disposables = CompositeDisposable()
    private var countdown: Disposable? = null

    private val favoriteRepository by lazy {
        YLFavoriteRepository(
            YLFavoriteRemoteDataSource(YLRetrofitModule.provideYLService(application)),
            YLFavoriteLocalDataSource(OrmaDatabase.builder(application).build())
        )
    }

    /**
     * Loads the coupon's detail at [url].
     */
    fun reload(url: String) {
        requestUrl = url
        disposables.add(
            useCase.reloadData(url)
                .subscribeOn(Schedulers.io())
                .subscribe({ data ->
                    title.postValue(data.title)
                    id.postValue(data.id)
                    isFavorite.postValue(data.isFavorite)
                    informations.postValue(data.informations)
                    cell.postValue(data.couponCell)
                    startCountdown(data.couponCell)
                }, { error ->
                    errorMessage.postValue(error.message ?: "")
                })
        )
    }

    /**
     * The use button was tapped: shows the use confirmation if the coupon can be used now.
     * Call on the main thread.
     */
    fun requestUse() {
        val cell = cell.value ?: return
        if (cell.useButtonVisibility.value == View.VISIBLE && cell.useButtonEnabled) {
            confirmation.value = true
        }
    }

    /**
     * The use confirmation was cancelled. Call on the main thread.
     */
    fun cancelUse() {
        confirmation.value = false
    }

    /**
     * The use was confirmed: uses the coupon at the server, then loads the detail again to show
     * its new state. Call on the main thread.
     */
    fun use() {
        if (confirmation.value != true) {
            return
        }
        confirmation.value = false
        val cell = cell.value ?: return
        disposables.add(
            useCase.useCoupon(cell.coupon.id)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    requestUrl?.let { reload(it) }
                }, { error ->
                    errorMessage.postValue(error.message ?: "")
                })
        )
    }

    /**
     * Adds the coupon to the favorites (on the device and at the server), or removes it when it is
     * one. Call on the main thread.
     */
    fun toggleFavorite() {
        val cell = cell.value ?: return
        val couponId = cell.coupon.id
        val favorite = isFavorite.value == true
        val change = if (favorite) {
            favoriteRepository.deleteFavorite(couponId)
        } else {
            favoriteRepository.addFavorite(couponId)
        }
        disposables.add(
            change.subscribeOn(Schedulers.io())
                .subscribe({
                    isFavorite.postValue(!favorite)
                }, { error ->
                    errorMessage.postValue(error.message ?: "")
                })
        )
    }

    /**
     * Counts the time left of a running countdown of an unused coupon down once a second, from the
     * seconds left that the detail gave; past zero it goes on below zero in the negative color.
     */
    private fun startCountdown(cell: YLCouponDetailCell) {
        countdown?.dispose()
        countdown = null
        if (!cell.isCountdown || !cell.isInCountdown || cell.isUsed) {
            return
        }
        val scheduler = Schedulers.computation()
        val start = scheduler.now(TimeUnit.MILLISECONDS)
        countdown = Observable.interval(1, 1, TimeUnit.SECONDS, scheduler)
            .subscribe {
                val elapsedSec = (scheduler.now(TimeUnit.MILLISECONDS) - start) / 1000
                showRemaining(cell, cell.countdownRemainingSec - elapsedSec)
            }
    }

    private fun showRemaining(cell: YLCouponDetailCell, remainSec: Long) {
        val application = getApplication<Application>()
        val days = remainSec / 86400
        cell.countdownRemain.postValue(
            if (days > 0) {
                application.getString(R.string.coupon_detail_countdown_timer_days, days)
            } else {
                application.getString(
                    R.string.coupon_detail_countdown_timer_hours,
                    remainSec / 3600 % 24, remainSec / 60 % 60, remainSec % 60
                )
            }
        )
        cell.designConfig.countdownTimeColor.postValue(
            if (remainSec >= 0) cell.designConfig.positiveCountdownTimeColor else cell.designConfig.negativeCountdownTimeColor
        )
    }

    override fun onCleared() {
        countdown?.dispose()
        disposables.dispose()
    }
}
