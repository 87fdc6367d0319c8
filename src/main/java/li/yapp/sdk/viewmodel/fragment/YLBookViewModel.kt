package li.yapp.sdk.viewmodel.fragment

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.data.YLBookSeriesData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.usecase.fragment.YLBookUseCase

/**
 * View model of a book series shelf: loads the series document into [layoutData] and sends the screen's tracking;
 * a selected book goes to its detail. A series of one book has nothing to choose from: its detail is shown in
 * place of the shelf.
 */
class YLBookViewModel(
    private val useCase: YLBookUseCase,
    private val callback: Callback
) : ViewModel() {

    /** What the screen does for the view model. */
    interface Callback {
        /**
         * Shows the detail of the book at link; skipThis true shows it in place of the shelf (under the shelf's
         * navigation title), false on top of it (under the book's title).
         */
        fun moveBookDetail(link: YLLink, title: String, skipThis: Boolean)

        fun sendScreenTracking(title: String?, feedId: String?)

        fun showReloadDataError()
    }

    class Factory(
        private val useCase: YLBookUseCase,
        private val callback: Callback
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(YLBookViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return YLBookViewModel(useCase, callback) as T
            }
            throw IllegalArgumentException("Unknown view model class: $modelClass")
        }
    }

    private val _layoutData = MutableLiveData<YLBookSeriesData>()

    /** The series shown: its books in the document's order. */
    val layoutData: LiveData<YLBookSeriesData> get() = _layoutData

    /** The screen's navigation title, which a book's detail shown in place of the shelf keeps. */
    var navigationTitle: String = ""

    private var disposable: Disposable? = null

    /** Loads the series document at url; a failed load leaves the shown series as it was. */
    fun reloadData(url: String) {
        disposable?.dispose()
        disposable = useCase.reloadData(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                val only = data.cells.singleOrNull()
                if (only != null) {
                    callback.moveBookDetail(only.link, navigationTitle, true)
                    return@subscribe
                }
                _layoutData.value = data
                callback.sendScreenTracking(data.title, data.feedId)
            }, { e ->
                Log.e(TAG, "[reloadData] e.message=${e.message}", e)
                callback.showReloadDataError()
            })
    }

    /** Opens the detail of the book at index of the shown series (nothing for an index it doesn't have). */
    fun selectBook(index: Int) {
        val cell = _layoutData.value?.cells?.getOrNull(index) ?: return
        callback.moveBookDetail(cell.link, cell.title, false)
    }

    override fun onCleared() {
        disposable?.dispose()
    }

    companion object {
        private val TAG = YLBookViewModel::class.java.simpleName
    }
}
