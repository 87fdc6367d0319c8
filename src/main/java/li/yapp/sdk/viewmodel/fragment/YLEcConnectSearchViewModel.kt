/*
 * Backs a search screen: UI handlers drop input focus and forward view actions to the Callback. A
 * tap on search saves a non-empty keyword through the use case before asking the host to start the
 * search. Two Rx loads fetch search data and query parameters on the io scheduler and publish them
 * to LiveData on the main thread. Keyword history cells report back through inputSearchHistory,
 * and the hasKeywords flag set by reloadData decides whether gaining focus opens the history via
 * focusOn. A failing load shows an error toast and then closes the search view.
 */
package li.yapp.sdk.viewmodel.fragment

import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.model.data.YLEcConnectSearchData
import li.yapp.sdk.model.data.YLEcConnectSearchHistoryCell
import li.yapp.sdk.usecase.fragment.YLEcConnectSearchUseCase

class YLEcConnectSearchViewModel(
    private val useCase: YLEcConnectSearchUseCase,
    private val callback: Callback
) : ViewModel(), YLEcConnectSearchHistoryCell.Callback {

    companion object {
        private val tag = YLEcConnectSearchViewModel::class.java.simpleName
    }

    interface Callback {
        fun startSearch()
        fun closeSearchView()
        fun clearSearchData()
        fun setKeywordHistory(history: List<YLEcConnectSearchHistoryCell>)
        fun boundAnimation(targetView: View)
        fun focusOn()
        fun focusOff()
        fun inputKeyword(history: String)
        fun showErrorToast()
    }

    class Factory(
        private val useCase: YLEcConnectSearchUseCase,
        private val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {

        companion object {
            private val tag = Factory::class.java.simpleName
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only classes assignable from this view model are built by reflection through the
            // (use case, Callback) constructor; any other class falls back to NewInstanceFactory,
            // which needs a no-argument constructor.
            return if (modelClass.isAssignableFrom(YLEcConnectSearchViewModel::class.java)) {
                try {
                    modelClass.getConstructor(
                        YLEcConnectSearchUseCase::class.java,
                        Callback::class.java
                    ).newInstance(useCase, callback)
                } catch (e: NoSuchMethodException) {
                    // Each reflective failure is rethrown as an unchecked RuntimeException naming
                    // the class, with the original exception kept as its cause.
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            } else super.create(modelClass)
        }
    }

    val searchData = MutableLiveData<YLEcConnectSearchData>()
    val paramData = MutableLiveData<QueryParamInfo>()
    val keyword = MutableLiveData<String>()
    /**
     * Set from the last successful reloadData; while false, gaining focus does not call focusOn.
     */
    private var hasKeywords = false
    /**
     * Set on the first accepted search tap; while true, further taps only drop focus and return.
     */
    private var searching = false
    /**
     * Holds both load subscriptions so that onCleared can dispose them together.
     */
    private val disposables = CompositeDisposable()

    fun onClickClear(clearImageView: View) {
        callback.focusOff()
        callback.boundAnimation(clearImageView)
        callback.clearSearchData()
    }

    fun onClickCancelLink() {
        callback.focusOff()
        callback.closeSearchView()
    }

    fun onClickSearch(view: View) {
        callback.focusOff()
        if (searching) {
            return
        }
        searching = true
        callback.boundAnimation(view)
        // The keyword is saved only when it has text; null or an empty string skips saving, but
        // the search still starts.
        if (!keyword.value.isNullOrEmpty()) {
            useCase.saveKeyword(keyword.value!!)
        }
        callback.startSearch()
    }

    fun onClickKeywordClear() {
        callback.focusOff()
        // postValue hands the empty string to the main thread asynchronously, so observers see it
        // only after this call returns.
        keyword.postValue("")
    }

    fun reloadData() {
        // Passes this view model, which implements the history cell callback, so the use case can
        // wire history cells back to inputSearchHistory.
        disposables.add(useCase.reloadData(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    hasKeywords = data.keywords.isNotEmpty()
                    searchData.value = data
                }, { error ->
                    Log.e(tag, "[reloadData][error] error.message=${error.message}", error)
                    callback.showErrorToast()
                    callback.closeSearchView()
                }))
    }

    fun loadParamData() {
        disposables.add(useCase.getParamData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    paramData.value = data
                }, { error ->
                    Log.e(tag, "[getParamData][error] error.message=${error.message}", error)
                    callback.showErrorToast()
                    callback.closeSearchView()
                }))
    }

    override fun onCleared() {
        // Disposing pending loads here keeps their main-thread handlers from reaching the callback
        // after the view model is cleared.
        disposables.clear()
        super.onCleared()
    }

    override fun inputSearchHistory(history: String) {
        callback.inputKeyword(history)
    }

    /**
     * Losing focus always calls focusOff; gaining focus calls focusOn only when history keywords
     * exist, and otherwise does nothing.
     */
    val onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus && hasKeywords) {
            callback.focusOn()
        } else if (!hasFocus) {
            callback.focusOff()
        }
    }
}
