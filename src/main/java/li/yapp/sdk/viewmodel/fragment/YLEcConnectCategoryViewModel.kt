/*
 * Routes events from the category pages to an outer Callback. Choosing a category that has
 * children opens a deeper page, and any other choice becomes the new parameter. A negative back
 * position closes the picker. The selection given at construction is passed along with each deeper
 * page, and Factory builds the instance reflectively.
 */
package li.yapp.sdk.viewmodel.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.view.fragment.YLEcConnectCategoryChildFragment

class YLEcConnectCategoryViewModel(
    private val selectCategory: QueryParamInfo.Category,
    private val callback: Callback
) : ViewModel(), YLEcConnectCategoryChildFragment.CategorySelectListener {
    companion object {
        val TAG = YLEcConnectCategoryViewModel::class.java.simpleName
    }

    interface Callback {
        fun changeParam(category: QueryParamInfo.Category)
        fun goChild(select: QueryParamInfo.Category, parent: QueryParamInfo.Category)
        fun backCategory(position: Int)
        fun closeCategory()
    }

    override fun selectCategory(category: QueryParamInfo.Category, goChild: Boolean) {
        // A parent-row pick (goChild false) or a leaf always becomes the parameter. Only a
        // child-cell pick with children goes deeper, passing the original selection and the new
        // parent.
        if (goChild && category.children.isNotEmpty()) {
            callback.goChild(selectCategory, category)
        } else {
            callback.changeParam(category)
        }
    }

    override fun backCategory(position: Int) {
        // A child page's back click on page 0 reports position -1, so here it closes the whole
        // picker instead of going back.
        if (position < 0) {
            callback.closeCategory()
            return
        }
        callback.backCategory(position)
    }

    override fun closeCategory() {
        callback.closeCategory()
    }

    internal class Factory(
        private val selectCategory: QueryParamInfo.Category,
        private val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val TAG = Factory::class.java.simpleName
        }

        /**
         * Same reflective pattern as the child view model's factory, matching the (Category,
         * Callback) constructor. Other classes fall through to NewInstanceFactory.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass == YLEcConnectCategoryViewModel::class.java) {
                try {
                    return modelClass.getConstructor(
                        QueryParamInfo.Category::class.java,
                        Callback::class.java
                    ).newInstance(selectCategory, callback)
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
}
