/*
 * Drives a paged product list: reloadData fetches the search-parameter options and the favorite
 * set, searchItemList loads page 1 for the current search parameters and publishes it through
 * LiveData, and addSearchList appends later pages through the Callback. The isLoading and page
 * fields are shared by these loaders. A new search cancels any running page load through
 * addSearchDisposable, so older page results are not appended to the new list. Favorite taps from
 * cells reach changeFavorite through cellCallback, and all subscriptions are disposed in
 * onCleared.
 */
package li.yapp.sdk.viewmodel.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import li.yapp.sdk.features.ecconnect.domain.entity.QueryParamsResponse
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.model.data.YLEcConnectCell
import li.yapp.sdk.model.data.YLEcConnectListData
import li.yapp.sdk.model.data.YLEcConnectSearchParamData
import li.yapp.sdk.usecase.fragment.YLEcConnectListUseCase

class YLEcConnectListViewModel(private val uri: Uri, private val contentName: String, private val useCase: YLEcConnectListUseCase, private val callback: Callback) : ViewModel() {

    companion object {
        private val logTag = YLEcConnectListViewModel::class.java.simpleName
    }

    /**
     * Builds the view model by reflection through its public four-argument constructor and wraps
     * any reflection failure in a RuntimeException; other classes go to NewInstanceFactory.
     */
    class Factory(private val uri: Uri, private val contentName: String, private val useCase: YLEcConnectListUseCase, private val callback: Callback) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val logTag = Factory::class.java.simpleName
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            "[create] modelClass=$modelClass".log(logTag)
            if (YLEcConnectListViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    // The parameter types must match the primary constructor exactly and in order;
                    // if that signature changes, this fails at runtime, not at compile time.
                    return modelClass.getConstructor(Uri::class.java, String::class.java, YLEcConnectListUseCase::class.java, Callback::class.java).newInstance(uri, contentName, useCase, callback)
                } catch (e: NoSuchMethodException) {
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

    /**
     * Implemented by the hosting screen. The view model reaches the UI only through these methods
     * and the LiveData fields.
     */
    interface Callback {
        fun scrollToTop()
        fun closeRefreshIcon()
        fun showFavoriteErrorSnackbar()
        fun addSearchItemList(list: List<YLEcConnectCell>)
        fun showErrorSnackbar()
        fun sendScreen(title: String, screenNameId: String)
        fun openEcConnectSearch(searchData: YLEcConnectSearchParamData, paramData: QueryParamInfo?)
        fun openCartWeb(url: String)
        fun openEcConnectDetail(view: View, detailArgs: Bundle)
        fun controlViewEnable(enable: Boolean)
    }

    val productListData = MutableLiveData<YLEcConnectListData>()
    val totalCountView = MutableLiveData<String>()
    val favoriteSet = MutableLiveData<Set<String>>()
    /**
     * Keeps its initial value until a search succeeds, so onClickCart before that passes the
     * initial value.
     */
    private var cartUrl = ""
    /**
     * Seeded with the screen's uri and replaced by startSearchItemList; every later page request
     * is built from it.
     */
    private var nowSearchParam = YLEcConnectSearchParamData().also { it.setUri(uri) }
    /**
     * Stays null until reloadData succeeds; onClickSearch forwards it as is.
     */
    private var paramData: QueryParamInfo? = null
    /**
     * Only addSearchList checks this flag, but all three loaders set and clear it, so an in-flight
     * reload or search also blocks paging.
     */
    private var isLoading = false
    /**
     * The last page requested; reset to 1 by each new search.
     */
    private var page = 1L
    private val disposables = CompositeDisposable()
    /**
     * Setting a SerialDisposable disposes the one it held, so at most one page load is live;
     * adding it to disposables lets onCleared cancel it too.
     */
    private val addSearchDisposable = SerialDisposable().also { disposables.add(it) }

    override fun onCleared() {
        // clear disposes every held subscription but leaves the composite usable, unlike dispose.
        disposables.clear()
        super.onCleared()
    }

    @SuppressLint("CheckResult")
    fun reloadData() {
        // Blocks paging until the parameter request ends; the success and error paths both reset
        // the flag.
        isLoading = true
        useCase.requestSearchParam()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { searchParamData: QueryParamsResponse ->
                "[reloadData][success] searchParamData=$searchParamData".log(logTag)
                isLoading = false
                paramData = searchParamData.queryparams
                // Controls are enabled only after the parameters arrive, or after the error
                // handler runs.
                callback.controlViewEnable(true)
            }, ReloadDataErrorConsumer()).also { disposables.add(it) }
        // Runs in parallel with the parameter request, not after it.
        loadFavoriteSet()
    }

    fun loadFavoriteSet() {
        useCase.getFavoriteList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { favoriteSet: Set<String>? ->
                "[getFavoriteSet][success] favoriteSet=$favoriteSet".log(logTag)
                this.favoriteSet.value = favoriteSet
            }, FavoriteSetErrorConsumer()).also { disposables.add(it) }
    }

    fun startSearchItemList(param: YLEcConnectSearchParamData) {
        nowSearchParam = param
        searchItemList()
    }

    @SuppressLint("CheckResult")
    fun searchItemList() {
        isLoading = true
        // A new search always restarts at page 1 and does not check isLoading. A running page load
        // is cancelled so it cannot deliver its items afterwards.
        addSearchDisposable.set(null)
        page = 1L
        // Page is forced to "1" regardless of what generateParams produced.
        val params = nowSearchParam.generateParams().apply { put("page", "1") }
        // This subscription is not held by addSearchDisposable. If two refreshes overlap, both
        // complete, and the one that finishes last sets the list.
        useCase.searchGoodsList(uri, params, cellCallback)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { callback.closeRefreshIcon() }
            .subscribe(Consumer { listData: YLEcConnectListData ->
                "[searchItemList][success] listData=$listData".log(logTag)
                isLoading = false
                // For example, contentName "Shop" and analytics text "red" give the screen name
                // "Shop- (red)".
                callback.sendScreen("$contentName- (${nowSearchParam.generateAnalyticsParam()})", listData.screenNameId)
                // Replaces the whole list; the cells were built with cellCallback, so favorite
                // taps come back here.
                productListData.value = listData
                totalCountView.value = listData.countText
                cartUrl = listData.cartUrl
                callback.scrollToTop()
            }, Consumer { error: Throwable ->
                error.showStackTrace("[searchItemList][error] error.message=${error.message}", logTag)
                isLoading = false
                callback.showErrorSnackbar()
            }).also { disposables.add(it) }
    }

    @SuppressLint("CheckResult")
    fun addSearchList() {
        // Scroll-triggered calls are dropped while any load is running.
        if (isLoading) return
        isLoading = true
        // Incremented before the request. After page 1 this asks for page 2; on error the page is
        // decremented back to 1, so the next attempt asks for page 2 again.
        page++
        val params = nowSearchParam.generateParams().apply { put("page", page.toString()) }
        useCase.addSearchGoodsList(uri, params, cellCallback)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { itemList: List<YLEcConnectCell> ->
                "[addSearchList][success] itemList=$itemList".log(logTag)
                // Items are handed to the screen directly; productListData keeps only the first
                // page.
                callback.addSearchItemList(itemList)
                isLoading = false
            }, Consumer { error: Throwable ->
                error.showStackTrace("[addSearchList][error] error.message=${error.message}", logTag)
                isLoading = false
                page--
                callback.showErrorSnackbar()
            }).also { addSearchDisposable.set(it) }
    }

    fun onClickSearch() {
        // paramData may still be null here.
        callback.openEcConnectSearch(nowSearchParam, paramData)
    }

    fun onClickCart() {
        callback.openCartWeb(cartUrl)
    }

    fun onClickUpwardArrow() {
        callback.scrollToTop()
    }

    /**
     * Pull-to-refresh reruns the page-1 search with the current parameters.
     */
    val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        searchItemList()
    }

    /**
     * Handed to every cell the use case creates; it relays favorite toggles and detail taps.
     */
    private val cellCallback = object : YLEcConnectCell.Callback {
        override fun changeFavoriteStatus(favoriteId: String) {
            // Matches cells by favoriteId; each matching cell is toggled with its own request.
            productListData.value?.itemList?.forEach { cell ->
                if(cell.favoriteId == favoriteId) {
                    changeFavorite(cell, !cell.isFavorite)
                }
            }
        }

        override fun openEcConnectDetail(view: View, detailArgs: Bundle) {
            "[openEcConnectDetail] view=$view, detailArgs=$detailArgs".log(logTag)
            callback.openEcConnectDetail(view, detailArgs)
        }
    }

    /**
     * isFavorite changes only after the request succeeds. On failure the cell and its switch are
     * set back, the opposite request is sent with false, and a snackbar is shown.
     */
    private fun changeFavorite(itemList: YLEcConnectCell, changeFavoriteStatus: Boolean) {
        "[changeFavoriteStatus] itemList=$itemList, changeFavoriteStatus=$changeFavoriteStatus".log(logTag)
        if(changeFavoriteStatus) {
            useCase.addFavorite(itemList.favoriteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { itemList.isFavorite = true }, Consumer { error: Throwable ->
                    error.showStackTrace("[changeFavorite][error] error.message=${error.message}", logTag)
                    itemList.isFavorite = false
                    itemList.favoriteView?.changeSwitchStatus(false)
                    useCase.deleteFavorite(itemList.favoriteId, false)
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, { e -> e.showStackTrace("[changeFavorite][error] error.message=${e.message}", logTag) })
                    callback.showFavoriteErrorSnackbar()
                }).also { disposables.add(it) }
        }else {
            useCase.deleteFavorite(itemList.favoriteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { itemList.isFavorite = false }, Consumer { error: Throwable ->
                    error.showStackTrace("[changeFavorite][error] error.message=${error.message}", logTag)
                    itemList.isFavorite = true
                    itemList.favoriteView?.changeSwitchStatus(true)
                    // Mirror of the add path: a failed delete restores the favorite state and
                    // re-adds it.
                    useCase.addFavorite(itemList.favoriteId, false)
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, { e -> e.showStackTrace("[changeFavorite][error] error.message=${e.message}", logTag) })
                    callback.showFavoriteErrorSnackbar()
                }).also { disposables.add(it) }
        }
    }

    /**
     * Reload errors clear the loading flag and re-enable the controls. Favorite-list errors are
     * only logged.
     */
    private inner class ReloadDataErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            error.showStackTrace("[reloadData][error] error.message=${error.message}", logTag)
            isLoading = false
            callback.controlViewEnable(true)
        }
    }

    private class FavoriteSetErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            error.showStackTrace("[getFavoriteSet][error] error.message=${error.message}", logTag)
        }
    }
}
