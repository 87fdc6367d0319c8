/*
 * Loads the notification feed through the use case on an IO thread, turns its entries into cells
 * whose callback is this view model, and publishes them on the main thread into cells, reporting
 * the feed's id as the screen. setRequestUrl has to come before reloadData, which does nothing
 * without a URL. The callback is optional, and every report is skipped while it is null. A tap
 * reports itself, stores the read mark through the use case and opens the cell's link. All
 * subscriptions sit in one CompositeDisposable that onCleared clears.
 */
package li.yapp.sdk.viewmodel.fragment

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import li.yapp.sdk.model.data.YLNotificationCell
import li.yapp.sdk.usecase.fragment.YLNotificationUseCase
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.view.helper.YLFragmentNavigator

/**
 * View model of the notification list: loads the notifications into cells, reports their display
 * and taps, and marks a tapped notification read before opening its link.
 */
class YLNotificationViewModel(
    private val navigator: YLFragmentNavigator,
    private val useCase: YLNotificationUseCase
) : ViewModel(), YLNotificationCell.Callback {

    /**
     * The reports the screen receives; none is made while setCallback has been given null or not
     * called.
     */
    interface Callback {
        fun sendScreen(id: String?)
        fun sendEventForNotificationOpen(summary: String?, date: Date)
        fun sendEventForNotificationDetail(summary: String?, date: Date)
        fun showErrorSnackbar()
        fun showNetworkWarning()
    }

    class Factory(
        private val navigator: YLFragmentNavigator,
        private val useCase: YLNotificationUseCase
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(YLNotificationViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return YLNotificationViewModel(navigator, useCase) as T
            }
            throw IllegalArgumentException("Unknown view model class: $modelClass")
        }
    }

    private val _cells = MutableLiveData<List<YLNotificationCell>>()

    /** The notifications shown, newest first. */
    val cells: LiveData<List<YLNotificationCell>>
        get() = _cells

    /**
     * Stays null until setRequestUrl, and reloadData returns without loading while it is.
     */
    private var requestUrl: String? = null
    private var callback: Callback? = null
    private val disposables = CompositeDisposable()

    fun setRequestUrl(url: String) {
        requestUrl = url
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Loads the notifications again. A failure shows the network warning when context is offline
     * (or null), the error snackbar otherwise; the cells shown stay.
     */
    fun reloadData(context: Context?) {
        val url = requestUrl ?: return
        // Taken when the load starts rather than when it fails, so a connection that drops during
        // the request still counts as online and gets the error snackbar.
        val isOnline = context != null && YLNetworkUtil.isOnline(context)
        // The feed's id travels with its cells as a pair, so the success handler can publish the
        // cells and report the id in one step.
        disposables.add(
            useCase.reloadData(url)
                .flatMap { feed -> useCase.createCells(feed.entry, this).map { cells -> feed.id to cells } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (id, cells) ->
                    _cells.value = cells
                    // Sent after every successful load, so each reload reports the screen again.
                    callback?.sendScreen(id)
                }, { error ->
                    Log.e(TAG, "[reloadData] error.message=${error.message}", error)
                    if (isOnline) {
                        callback?.showErrorSnackbar()
                    } else {
                        callback?.showNetworkWarning()
                    }
                })
        )
    }

    /**
     * Only reports the notification being shown; no state changes.
     */
    override fun onNotificationOpen(cell: YLNotificationCell) {
        callback?.sendEventForNotificationOpen(cell.summary, cell.date)
    }

    /**
     * Marks the notification read (its cell shows it once stored) and opens its link, if it has one.
     */
    override fun onNotificationClick(cell: YLNotificationCell) {
        callback?.sendEventForNotificationDetail(cell.summary, cell.date)
        disposables.add(
            useCase.setReadNotification(cell.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isRead ->
                    if (isRead && !cell.isRead) {
                        // Changed only when the use case confirms the mark and the cell was still
                        // unread, so a second tap on a read cell republishes nothing.
                        cell.isRead = true
                        // Setting the same list again makes LiveData notify its observers, which
                        // redraw the cell with its new read state; the list itself is unchanged.
                        _cells.value = _cells.value
                    }
                }, { error ->
                    Log.e(TAG, "[onNotificationClick] error.message=${error.message}", error)
                })
        )
        // The link opens at once, without waiting for the read mark to be stored; an empty href
        // means the notification has no link.
        if (cell.link._href.isNotEmpty()) {
            navigator.redirect(cell.link)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending loads and read marks, so none of their handlers runs after the view
        // model is gone.
        disposables.clear()
    }

    companion object {
        private val TAG = YLNotificationViewModel::class.java.simpleName
    }
}
