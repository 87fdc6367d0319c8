/*
 * Turns Bio JSON entries into display cells and acts as the callback for the normal, divided,
 * search-bar and carousel cells it builds. Most cell events are forwarded unchanged to the host's
 * Callback. makeCells hands the cells this view model plus the use case's search-bar history
 * repository, so cell events come back here. Search redirects navigate first and then may record a
 * history entry through the use case. The Factory builds the view model by reflection from the use
 * case and the host callback.
 */
package li.yapp.sdk.viewmodel.dialog

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.model.data.YLBioCarouselCell
import li.yapp.sdk.model.data.YLBioCell
import li.yapp.sdk.model.data.YLBioDividedCell
import li.yapp.sdk.model.data.YLBioNormalCell
import li.yapp.sdk.model.data.YLBioSearchBarCell
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.usecase.dialog.YLFreeLayoutUseCase
import li.yapp.sdk.util.YLBioUtil

class YLFreeLayoutViewModel(
        private val useCase: YLFreeLayoutUseCase,
        private val callback: Callback
) : ViewModel(),
        YLBioNormalCell.YLBioNormalViewModelCallback,
        YLBioDividedCell.YLBioDividedViewModelCallback,
        YLBioSearchBarCell.YLBioSearchBarViewModelCallback,
        YLBioCarouselCell.YLBioCarouselViewModelCallback
{
    companion object {
        val TAG: String = YLFreeLayoutViewModel::class.java.simpleName
    }

    interface Callback {

        // 画面遷移
        fun redirect(link: YLLink)

        // SoftwareKeyboardを閉じる
        fun hideSoftwareKeyboard(searchView: View)

        // 履歴アイテムクリック
        fun historyItemClick()
    }

    override fun redirect(link: YLLink) {
        callback.redirect(link)
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        callback.hideSoftwareKeyboard(searchView)
    }

    // Building is left to YLBioUtil.makeCommonList; passing this makes every built cell report its
    // taps and searches back to this view model.
    fun makeCells(context: Context, entryList: List<YLBioJSON.Entry>): List<YLBioCell> {
        return YLBioUtil.makeCommonList(context, entryList, useCase.getSearchBarHistoryRepository(), this)
    }

    // The host's use case and callback are held here and passed into the view model's two-argument
    // constructor when the provider asks for one.
    class Factory(
            private val useCase: YLFreeLayoutUseCase,
            private val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Only this class or its subclasses are built by reflection; any other requested class
            // falls back to NewInstanceFactory, which needs a no-argument constructor.
            return if (YLFreeLayoutViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    // The requested class needs a public constructor taking exactly
                    // (YLFreeLayoutUseCase, Callback), or NoSuchMethodException is thrown.
                    val constructor = modelClass.getConstructor(YLFreeLayoutUseCase::class.java, Callback::class.java)
                    constructor.newInstance(useCase, callback)
                } catch (e: NoSuchMethodException) {
                    // Each reflection failure is rethrown as a RuntimeException that keeps the
                    // cause and names the requested class.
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

        companion object {
            val TAG: String = YLFreeLayoutViewModel.Factory::class.java.simpleName
        }
    }
    // Navigation happens before the check below, so the redirect occurs even when no history is
    // saved.
    override fun redirectFromSearchEntry(link: YLLink, defaultHref : String, searchText : String) {
        callback.redirect(link)

        // 検索文字列と遷移先URLが両方ある場合のみ履歴を保存する
        val queryParam = Uri.parse(defaultHref).getQueryParameter("url")
        // The value comes from the url query parameter of defaultHref, not from link. For example,
        // an href ending in ?url= gives an empty string, and one with no url parameter gives null;
        // either case returns early, as does blank search text.
        if(searchText.isBlank() || (queryParam == null || queryParam.isBlank())) {
            return
        }

        // The stored history pairs the url parameter value with the text the user searched for.
        useCase.saveHistory(queryParam, searchText)
    }

    override fun historyItemClick() {
        callback.historyItemClick()
    }
}
