/*
 * Backs a single-choice list for one search parameter. Init builds the cells from children,
 * prefixed with a default entry when the first child is a Color, Size or Price. Each cell reports
 * a choice back through changeParam. changeParam and onCloseButtonClick share isClosing, so only
 * the first of them takes effect. A choice reaches the Callback after 250 ms, while a close pops
 * back at once.
 */
package li.yapp.sdk.viewmodel.fragment

import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.lang.reflect.InvocationTargetException

import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.model.data.YLEcConnectSearchSelectCell

class YLEcConnectSearchSelectViewModel(
    val title: String,
    selectItem: QueryParamInfo.BaseParam?,
    val children: List<QueryParamInfo.BaseParam>,
    val callback: Callback)
    : ViewModel(), YLEcConnectSearchSelectCell.Callback {

    companion object {
        private val logTag: String = YLEcConnectSearchSelectViewModel::class.java.simpleName
    }

    /**
     * Builds the view model by reflection; List::class.java matches the children parameter because
     * generic types are erased at runtime.
     */
    class Factory(
        val title: String,
        private val selectItem: QueryParamInfo.BaseParam?,
        val children: List<QueryParamInfo.BaseParam>,
        val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val logTag = Factory::class.java.simpleName
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            "[create] modelClass=$modelClass".log(logTag)
            if (YLEcConnectSearchSelectViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    return modelClass.getConstructor(
                        String::class.java,
                        QueryParamInfo.BaseParam::class.java,
                        List::class.java,
                        Callback::class.java).newInstance(title, selectItem, children, callback)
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

    interface Callback {
        fun changeParam(item: QueryParamInfo.BaseParam)
        fun popBack()
    }

    /**
     * Filled once in init and not changed afterwards by this class.
     */
    val selectList: MutableLiveData<List<YLEcConnectSearchSelectCell>> = MutableLiveData()

    private var isClosing = false

    init {
        selectList.value = mutableListOf<YLEcConnectSearchSelectCell>()
            .also { cells ->
                children.firstOrNull()?.let { backButton ->
                    when (backButton) {
                        is QueryParamInfo.Color -> QueryParamInfo.Color()
                        is QueryParamInfo.Size -> QueryParamInfo.Size()
                        is QueryParamInfo.Price -> QueryParamInfo.Price()
                        else -> null
                    }?.let { item ->
                        cells.add(YLEcConnectSearchSelectCell(selectItem, item, this))
                    }
                }
                // Color and Size children are kept only when their categoryId equals that of a
                // selectItem of the same type; otherwise they are compared with null. For example,
                // with a selected Color of category "a", Colors of "a" stay, Colors of "b" are
                // dropped, and other kinds always stay.
                children.forEach { item ->
                    when(item) {
                        is QueryParamInfo.Color -> if(item.categoryId == (selectItem as? QueryParamInfo.Color)?.categoryId) item else null
                        is QueryParamInfo.Size -> if(item.categoryId == (selectItem as? QueryParamInfo.Size)?.categoryId) item else null
                        else -> item
                    }?.let {
                        cells.add(YLEcConnectSearchSelectCell(selectItem, it, this))
                    }
                }
            }
    }

    override fun changeParam(item: QueryParamInfo.BaseParam) {
        "[changeParam] item=$item".log(logTag)
        if(!isClosing) {
            isClosing = true
            // Handler() posts to the current thread's looper, so the choice is delivered 250 ms
            // later. isClosing stays true, so taps during the delay are ignored.
            Handler().postDelayed({ callback.changeParam(item) }, 250L)
        }
    }

    fun onCloseButtonClick() {
        if(!isClosing) {
            isClosing = true
            // Pops back at once with no delay, and blocks any later changeParam.
            callback.popBack()
        }
    }
}
