package li.yapp.sdk.viewmodel.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import li.yapp.sdk.R
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLCouponCell
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.repository.fragment.YLFavoriteLocalDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRemoteDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRepository
import li.yapp.sdk.usecase.fragment.YLCouponUseCase

/**
 * View model of the coupon list: loads the coupons of a coupon feed into cells, keeps the time left
 * of running countdowns up to date, uses coupons and adds or removes them from the favorites.
 * Results are posted, so they can arrive from any thread.
 */
class YLCouponViewModel(
    application: Application,
    private val useCase: YLCouponUseCase
) : AndroidViewModel(application) {

    class Factory(
        private val application: Application,
        private val useCase: YLCouponUseCase
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(YLCouponViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return YLCouponViewModel(application, useCase) as T
            }
            throw IllegalArgumentException("Unknown view model class: $modelClass")
        }
    }

    /** The cells of the coupons shown, in the feed's order. */
    val cells = MutableLiveData<List<YLCouponCell>>()

    /** The feed's title and id (the screen's title and the id it is tracked under). */
    val title = MutableLiveData<String>()
    val id = MutableLiveData<String>()

    /** The ids of the shown coupons that are favorites: their cells show the selected icon. */
    val favoriteIds = MutableLiveData<Set<String>>()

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
     * Loads the coupon feed at [url] and shows its coupons.
     */
    fun reload(url: String) {
        requestUrl = url
        disposables.add(
            useCase.reloadData(url)
                .subscribeOn(Schedulers.io())
                .subscribe({ data ->
                    val favorites = data.cells
                        .filter { it.coupon.isFavorite().blockingGet() }
                        .map { it.coupon.id }
                        .toSet()
                    title.postValue(data.title ?: "")
                    id.postValue(data.id ?: "")
                    favoriteIds.postValue(favorites)
                    cells.postValue(data.cells)
                    startCountdown(data.cells)
                }, { error ->
                    errorMessage.postValue(error.message ?: "")
                })
        )
    }

    /**
     * Uses the coupon of [cell] at the server, then loads the list again to show its new state.
     */
    fun useCoupon(cell: YLCouponCell) {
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
     * Adds the coupon of [cell] to the favorites (on the device and at the server), or removes it
     * when it is one.
     */
    fun toggleFavorite(cell: YLCouponCell) {
        val couponId = cell.coupon.id
        val favorites = favoriteIds.value.orEmpty()
        val isFavorite = couponId in favorites
        val change = if (isFavorite) {
            favoriteRepository.deleteFavorite(couponId)
        } else {
            favoriteRepository.addFavorite(couponId)
        }
        disposables.add(
            change.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The set shown now, which other changes may have changed since the tap
                    val shown = favoriteIds.value.orEmpty()
                    favoriteIds.value = if (isFavorite) shown - couponId else shown + couponId
                }, { error ->
                    errorMessage.postValue(error.message ?: "")
                })
        )
    }

    /**
     * Counts down, once a second, the time left of the coupons whose countdown runs, from the
     * seconds left that the feed gave; a coupon whose countdown has run out shows its expired label.
     * The first count is at once, so a countdown that had run out already shows the label at once.
     */
    private fun startCountdown(cells: List<YLCouponCell>) {
        countdown?.dispose()
        val counting = cells.filter { it.isCountdown && it.inCountdown }
        if (counting.isEmpty()) {
            return
        }
        val scheduler = Schedulers.computation()
        val start = scheduler.now(TimeUnit.MILLISECONDS)
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS, scheduler)
            .subscribe {
                val elapsedSec = (scheduler.now(TimeUnit.MILLISECONDS) - start) / 1000
                counting.forEach { cell -> showRemaining(cell, cell.countdownRemainingSec - elapsedSec) }
            }
    }

    private fun showRemaining(cell: YLCouponCell, remainSec: Long) {
        if (remainSec <= 0) {
            cell.expirationDate.postValue(cell.expiredLabelText)
            return
        }
        val application = getApplication<Application>()
        val day = remainSec / 86400
        cell.expirationDate.postValue(
            if (day > 0) {
                application.getString(R.string.coupon_remain_days, day)
            } else {
                application.getString(R.string.coupon_remain_hours, remainSec / 3600, remainSec / 60 % 60, remainSec % 60)
            }
        )
        if (remainSec < 86400) {
            cell.designConfig.expirationDateColor.postValue(cell.designConfig.expirationDateShortTimeColor)
        }
    }

    override fun onCleared() {
        countdown?.dispose()
        disposables.dispose()
    }
}
