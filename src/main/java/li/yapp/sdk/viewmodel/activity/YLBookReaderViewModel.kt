/*
 * Drives a book reader screen: it loads the book's pages through the use case and exposes the load
 * state, the current page, a page label, a last-page flag and the button visibility as LiveData.
 * loadData cancels any earlier load, relays progress from a channel into Loading states, and on
 * success stores the page data and resets the position to page 0. The UI's pager indices are
 * turned into page indices according to the binding direction. selectPage moves the current page,
 * which drives the label and pager mappings. Lifecycle events set the activity used for recommend
 * redirects, and Factory builds instances by reflection.
 */
package li.yapp.sdk.viewmodel.activity

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CancellationException

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.data.YLBookData
import li.yapp.sdk.model.data.YLBookPagesData
import li.yapp.sdk.usecase.activity.YLBookReaderUseCase

class YLBookReaderViewModel constructor(
    application: Application,
    private val bookData: YLBookData,
    private val useCase: YLBookReaderUseCase
) : AndroidViewModel(application), LifecycleEventObserver {
    /**
     * Prepared is the initial state and also the state after a cancelled load. Loading carries
     * each progress value the use case sends. Loaded carries the book's metadata. Any other
     * exception leads to Error.
     */
    sealed class State {
        object Prepared : State()
        data class Loading(val progress: Int) : State()
        data class Loaded(
            val pageCount: Int,
            val title: String,
            val bindingDirection: YLBookPagesData.BindingDirection,
            var recommendBook: YLBookPagesData.RecommendBook? = null
        ) : State()

        object Error : State()
    }

    /**
     * Stays null until a load succeeds. While it is null, the binding direction defaults to Left
     * and page bitmaps are not fetched.
     */
    private var pagesData: YLBookPagesData? = null

    private var loadJob: Job? = null
    private val _state = MutableLiveData<State>(State.Prepared)
    val state: LiveData<State> get() = _state
    val pagePositionLabel: LiveData<String> by lazy {
        // The lambda ignores its argument and rereads both the position and the state. The page
        // count is 0 until Loaded, and position 2 of a 10-page book shows "3/10".
        Transformations.map(pagePosition) {
            val position = pagePosition.value?.intValue ?: 0
            val count = state.value.getPageCount()
            String.format("%d/%d", position + 1, count)
        }
    }

    val pagerPosition: LiveData<PagerPosition> by lazy {
        Transformations.map(pagePosition) {
            val currentPosition = pagePosition.value
            val pageCount = state.value.getPageCount()
            if (pageCount > 0 && currentPosition != null) {
                val bindingDirection = pagesData?.bindingDirection ?: YLBookPagesData.BindingDirection.Left
                // Example for a right-bound 10-page book: page 0 maps to pager index 9. This value
                // is only recomputed when pagePosition changes, not when the state changes.
                val position = if (bindingDirection == YLBookPagesData.BindingDirection.Left) currentPosition.intValue else (pageCount - 1 - currentPosition.intValue)
                PagerPosition(position)
            } else {
                PagerPosition(0)
            }
        }
    }
    var inSeekMode = MutableLiveData<Boolean>(false)
    private val lastPageFlag = MutableLiveData<Boolean>(false)
    val isLastPage: LiveData<Boolean> = lastPageFlag

    private val _showRecommendButton = MutableLiveData<Boolean>(false)
    val showRecommendButton: LiveData<Boolean> get() = _showRecommendButton
    private val _showBuyButton = MutableLiveData<Boolean>(false)
    val showBuyButton: LiveData<Boolean> get() = _showBuyButton
    private val _buyButtonLabel = MutableLiveData<String>()
    val buyButtonLabel: LiveData<String> get() = _buyButtonLabel
    /**
     * The lazy maps above read this field. Because they are lazy, their first access comes after
     * construction, so it is already initialised by then.
     */
    private val pagePosition = MutableLiveData(PagePosition(0))
    /**
     * Keeps one Page per page position, so repeated getPage calls return the same bitmap LiveData
     * instead of starting another load.
     */
    private val pageCache = mutableMapOf<PagePosition, Page>()

    private var activity: Activity? = null

    /**
     * Is 0 unless the state is Loaded.
     */
    private val pageCount get() = state.value.getPageCount()

    private fun State?.getPageCount() = (this as? State.Loaded)?.pageCount ?: 0

    // Books bound on the right are paged in reverse order.
    private fun PagerPosition.toPagePosition(): PagePosition {
        val bindingDirection = pagesData?.bindingDirection ?: YLBookPagesData.BindingDirection.Left
        // The mapping is its own inverse. With 5 right-bound pages, pager index 0 gives page 4,
        // and page 4 gives pager index 0.
        val position = if (bindingDirection == YLBookPagesData.BindingDirection.Left) this.intValue else (pageCount - 1 - this.intValue)
        return PagePosition(position)
    }

    fun getPage(position: PagerPosition): Page {
        val pagePosition = position.toPagePosition()
        return pageCache[pagePosition] ?: Page(pagePosition).also {
            pageCache[pagePosition] = it
        }
    }

    fun selectPage(position: PagerPosition) {
        val pagePosition = position.toPagePosition()
        // Selecting the current page again returns early, so observers are not notified twice.
        if (pagePosition == this.pagePosition.value) return
        this.pagePosition.value = pagePosition
        // With 10 pages, only page 9 sets the flag.
        lastPageFlag.value = (pagePosition.intValue == pageCount - 1)
    }

    fun loadData(activity: Activity) {
        // Only one load runs at a time. A newer call cancels the running one before starting its
        // own.
        loadJob?.cancel()
        _state.value = State.Loading(0)
        // A default Channel is a rendezvous channel, so each progress send waits for this relay.
        // The relay runs in viewModelScope on the main thread, which is why it can use setValue.
        // Its loop ends when the channel is closed.
        val progressReport = Channel<Int>()
        viewModelScope.launch {
            for (i in progressReport) {
                _state.value = State.Loading(i)
            }
        }
        loadJob = viewModelScope.launch {
            try {
                val data = useCase.requestBookPages(activity, bookData, progressReport)
                // Closing the channel here ends the progress relay before the Loaded state is
                // posted.
                progressReport.close()
                pagesData = data
                _state.postValue(
                    State.Loaded(
                        data.pageCount,
                        data.title,
                        data.bindingDirection,
                        data.recommendBook
                    )
                )
                pagePosition.postValue(PagePosition(0))

                // A book with a single page, or none, starts out already on its last page.
                lastPageFlag.postValue(data.pageCount <= 1)

                // The recommend button depends on whether a recommendation exists; the buy button on
                // whether a buy label is present.
                _showRecommendButton.postValue(data.recommendBook != null)
                _showBuyButton.postValue(data.buyButtonLabel.isNotEmpty())
                _buyButtonLabel.postValue(data.buyButtonLabel)

                YLAnalytics.sendScreenTrackingForBookReader(activity, data.title, data.id)
            } catch (e: Exception) {
                Log.e(TAG, "[loadData] e.getMessage()=" + e.message, e)
                // Cancellation, for example from a newer loadData call, goes back to Prepared
                // instead of Error.
                _state.postValue(if (e is CancellationException) State.Prepared else State.Error)
            } finally {
                // Also closes the channel when the load fails. A second close after a success is
                // harmless, because close just returns false on a closed channel.
                progressReport.close()
            }
        }
    }

    fun onRecommendBookClicked() {
        // Does nothing if the state is not Loaded, if there is no recommendation, or if no started
        // activity is held.
        val recommendBook = (state.value as? State.Loaded)?.recommendBook ?: return
        YLRedirectConfig.from(activity ?: return, null).fakeEntry(recommendBook.link).redirect()
    }

    inner class Page(position: PagePosition) {
        /**
         * The bitmap is fetched the first time this property is read. If page data is missing or
         * no bitmap comes back, nothing is posted.
         */
        val bitmap: LiveData<Bitmap> by lazy {
            val liveData = MutableLiveData<Bitmap>()
            viewModelScope.launch {
                val pagesData = pagesData ?: return@launch
                val application = getApplication<Application>()
                val bitmap = pagesData.getPageBitmap(application, position.intValue) ?: return@launch
                liveData.postValue(bitmap)
            }
            liveData
        }
    }


    /**
     * Takes part only while registered as an observer of a lifecycle owner. Only a source that is
     * an Activity is stored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // The activity is held only between start and stop, so a click while stopped does not
            // redirect.
            Lifecycle.Event.ON_START -> activity = source as? Activity
            Lifecycle.Event.ON_STOP -> activity = null
            else -> {}
        }
    }

    class Factory(
        private val application: Application,
        private val bookData: YLBookData,
        private val useCase: YLBookReaderUseCase
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val TAG = Factory::class.simpleName
        }

        /**
         * Builds YLBookReaderViewModel through its three-argument constructor. Any other class is
         * passed to NewInstanceFactory.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            Log.d(TAG, "[create] modelClass=" + modelClass)
            if (modelClass == YLBookReaderViewModel::class.java) {
                try {
                    return modelClass.getConstructor(
                        Application::class.java,
                        YLBookData::class.java,
                        YLBookReaderUseCase::class.java
                    ).newInstance(application, bookData, useCase)
                } catch (e: NoSuchMethodException) {
                    // Each reflective failure is rethrown as a RuntimeException that keeps the
                    // original as its cause.
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
            return super.create(modelClass)
        }
    }

    companion object {
        /**
         * Used as the log tag for load failures in loadData.
         */
        private val TAG = YLBookReaderViewModel::class.java.simpleName
    }
}
