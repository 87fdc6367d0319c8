package li.yapp.sdk.viewmodel.activity

import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.data.YLPrSearchCell
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.usecase.activity.YLPrSearchUseCase

/**
 * View model of the PR search. The search URL (setUrl) is that of a PR list's search: the search words,
 * URL-encoded, are appended to it. While the search bar has the focus the list shows the history (the releases
 * opened before from this search, newest first); a search shows its results. Choosing a release puts it in the
 * history and redirects to it.
 */
class YLPrSearchViewModel(
    application: YLApplication,
    private val useCase: YLPrSearchUseCase
) : AndroidViewModel(application), YLPrSearchCell.Callback {

    enum class State {
        /** The list shows the history. */
        History,
        /** A search runs. */
        Loading,
        /** The list shows a search's results. */
        ResultLoaded,
        /** A search failed. */
        Error
    }

    interface Callback {
        fun hideSoftwareKeyboard()
        fun onCancelClick()
        fun onResultCountClick()
        fun redirect(link: YLLink)
    }

    class Factory(
        private val application: YLApplication,
        private val useCase: YLPrSearchUseCase
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(YLPrSearchViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return YLPrSearchViewModel(application, useCase) as T
            }
            throw IllegalArgumentException("Unknown view model class: $modelClass")
        }
    }

    private val _cells = MutableLiveData<List<YLPrSearchCell>>()
    private val _state = MutableLiveData<State>()
    private val _resultCountText = MutableLiveData("")
    private val _progressVisibility = MutableLiveData(View.GONE)

    /** The cells the list shows: the history or a search's results. */
    val cells: LiveData<List<YLPrSearchCell>>
        get() = _cells

    val state: LiveData<State>
        get() = _state

    /** The number of results found, while they are shown; empty otherwise. */
    val resultCountText: LiveData<String>
        get() = _resultCountText

    val progressVisibility: LiveData<Int>
        get() = _progressVisibility

    private var url: String? = null
    private var callback: Callback? = null
    private val disposables = CompositeDisposable()
    private val searchDisposable = SerialDisposable().also { disposables.add(it) }

    fun setUrl(url: String?) {
        this.url = url
        showHistory()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /** The search bar got the focus: the list goes back to the history. */
    fun onSearchBarFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus && _state.value != State.History && _state.value != State.Loading) {
            showHistory()
        }
    }

    /** The search bar's action (the keyboard's search key): searches for its text. */
    fun onSearchBarEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        search(view.text.toString())
        return true
    }

    fun onCancelClick() {
        callback?.onCancelClick()
    }

    fun onResultCountClick() {
        callback?.onResultCountClick()
    }

    /**
     * Searches for words (nothing happens for blank words): the results replace the list, or the state turns
     * Error and the list stays.
     */
    fun search(words: String) {
        val url = url ?: return
        if (words.isBlank()) {
            return
        }
        callback?.hideSoftwareKeyboard()
        _state.value = State.Loading
        _progressVisibility.value = View.VISIBLE
        searchDisposable.set(
            useCase.reloadData(url + URLEncoder.encode(words.trim(), "UTF-8"), this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    _progressVisibility.value = View.GONE
                    _cells.value = data.cells
                    _resultCountText.value = getApplication<YLApplication>().resources
                        .getQuantityString(R.plurals.pr_search_result_count, data.cells.size, data.cells.size)
                    _state.value = State.ResultLoaded
                }, { error ->
                    Log.e(TAG, "[search] error.message=${error.message}", error)
                    _progressVisibility.value = View.GONE
                    _state.value = State.Error
                })
        )
    }

    /**
     * Keeps the release in the history of this search and redirects to it. A release without a link does
     * nothing.
     */
    override fun onCellClick(cell: YLPrSearchCell) {
        val url = url ?: return
        val link = cell.url?.takeIf { it._href.isNotEmpty() } ?: return
        useCase.saveHistory(url, cell.title, cell.imageUrl ?: "", link)
        callback?.redirect(link)
    }

    private fun showHistory() {
        _resultCountText.value = ""
        _state.value = State.History
        val url = url ?: return
        disposables.add(
            useCase.reloadHistory(url, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ cells ->
                    if (_state.value == State.History) {
                        _cells.value = cells
                    }
                }, { error ->
                    Log.e(TAG, "[showHistory] error.message=${error.message}", error)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    companion object {
        private val TAG = YLPrSearchViewModel::class.java.simpleName
    }
}
