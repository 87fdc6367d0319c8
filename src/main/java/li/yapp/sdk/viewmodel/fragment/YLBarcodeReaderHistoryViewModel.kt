/*
 * Shows the barcode scan history that the use case loads for a given completion value. Each
 * history becomes a cell whose callback is this view model, so a tapped cell ends the activity
 * with its URL through CallBack. Visibility LiveData for the list and the empty message are
 * switched together after each load.
 */
package li.yapp.sdk.viewmodel.fragment

import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.data.YLBarcodeReaderHistoryCell
import li.yapp.sdk.usecase.fragment.YLBarcodeReaderHistoryUseCase

class YLBarcodeReaderHistoryViewModel(private val useCase: YLBarcodeReaderHistoryUseCase) : ViewModel(), YLBarcodeReaderHistoryCell.CallBack {

    companion object {
        val TAG: String = YLBarcodeReaderHistoryViewModel::class.java.simpleName
    }

    interface CallBack {
        fun finishActivity(url: String)
        fun popBackStack()
    }

    var cells = MutableLiveData<List<YLBarcodeReaderHistoryCell>>()
    var historyListVisibility = MutableLiveData<Int>()
    var emptyMessageVisibility = MutableLiveData<Int>()
    var callBack : CallBack? = null

    /**
     * Both views start hidden, so neither the list nor the empty message shows before the first
     * load finishes.
     */
    init {
        historyListVisibility.setValue(GONE)
        emptyMessageVisibility.setValue(GONE)
    }

    fun onBackButtonClick() {
        callBack?.popBackStack()
    }

    override fun finishActivity(url: String) {
        callBack?.finishActivity(url)
    }

    /**
     * The completion string goes straight to the use case. Loading runs on the IO scheduler and
     * results are applied on the main thread.
     */
    fun reloadData(completion: String) {
        useCase.loadHistories(completion)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ histories ->
                val cells = histories.map { history ->  YLBarcodeReaderHistoryCell(this, history.result) }
                // The two views are exclusive: 0 histories shows the message and hides the list; 3
                // histories hides the message and shows the list.
                emptyMessageVisibility.setValue(if (histories.isEmpty()) VISIBLE else GONE)
                historyListVisibility.setValue(if (histories.isEmpty()) GONE else VISIBLE)
                // The cells are set after the visibility values, so observers see the list become
                // visible before the new cells arrive.
                this.cells.setValue(cells)

            }, { error ->
                Log.e(TAG, "[reloadData][error] error.message=${error.message}", error)
            })
    }

    class Factory(private val useCase: YLBarcodeReaderHistoryUseCase) : ViewModelProvider.Factory {
        companion object {
            private val TAG = Factory::class.java.simpleName
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // The class needs a public constructor taking only the use case.
            return modelClass.getConstructor(YLBarcodeReaderHistoryUseCase::class.java)
                .newInstance(useCase)
        }
    }
}
