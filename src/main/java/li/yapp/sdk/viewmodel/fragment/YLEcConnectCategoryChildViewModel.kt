/*
 * Drives one page of a drill-down category picker. It finds the category this page shows by
 * walking lastCategory's breadcrumb down from the root categoryInfo, then publishes the title,
 * that parent and one cell per child through LiveData. Back, close, parent-row and child-cell
 * clicks share the isClickingButton gate, so only the first click reaches Callback. Parent and
 * child picks are sent 200 ms later on a Handler. updateParentCategory reads selectCategory and
 * lastCategory, so set those first.
 */
package li.yapp.sdk.viewmodel.fragment

import android.graphics.Color
import android.os.Handler
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.model.data.YLEcConnectCategoryChildCell

class YLEcConnectCategoryChildViewModel(
    private val categoryInfo: QueryParamInfo.Category,
    val position: Int,
    val callback: Callback
) : ViewModel(), YLEcConnectCategoryChildCell.Callback {
    companion object {
        val TAG = YLEcConnectCategoryChildViewModel::class.java.simpleName
    }

    /**
     * Once true, every click handler here returns at once, and nothing in this class sets it back
     * to false.
     */
    var isClickingButton = false

    val categoryTitle = MutableLiveData<String>()
    val parentCategory = MutableLiveData<QueryParamInfo.Category>()
    val childCategory = MutableLiveData<List<YLEcConnectCategoryChildCell>>()

    var selectCategory: QueryParamInfo.Category? = null
    var lastCategory: QueryParamInfo.Category? = null

    /**
     * VISIBLE only when the shown parent's categoryId equals selectCategory's. GONE when no parent
     * is published or the ids differ.
     */
    val iconVisibility: Int
        get() {
            return parentCategory.value?.let {
                if (it.value.categoryId == selectCategory?.value?.categoryId) View.VISIBLE else View.GONE
            } ?: View.GONE
        }

    interface Callback {
        fun selectCategory(category: QueryParamInfo.Category, goChild: Boolean)
        fun backCategory(position: Int)
        fun closeView()
    }

    fun onBackClick() {
        if (isClickingButton) {
            return
        }
        isClickingButton = true
        // On page 0 this passes -1, meaning there is no earlier page.
        callback.backCategory(position - 1)
    }

    fun onCloseClick() {
        if (isClickingButton) {
            return
        }
        isClickingButton = true
        callback.closeView()
    }

    fun updateParentCategory() {
        // The breadcrumb length bounds which pages can be resolved. It is 0 when lastCategory or
        // its breadcrumb is null.
        val childCount = lastCategory?.idBreadCrumb?.count() ?: 0
        // Page 0 always shows the root under a fixed title. Other pages need 1 <= position <
        // childCount: with a 3-id breadcrumb, pages 1 and 2 resolve and page 3 gets an empty title
        // and null parent.
        val (title, parent) = when {
            position == 0 -> {
                Pair("カテゴリ", categoryInfo)
            }
            position !in 1 until childCount -> {
                Pair("", null)
            }
            else -> {
                var parent = categoryInfo
                if (position >= 1) {
                    // Index 0 of the breadcrumb is skipped and the walk starts at the root. For
                    // position 2 with breadcrumb [a, b, c], parent moves to the root's child with
                    // id b, then to that node's child with id c. When no child matches, parent
                    // stays at the level above.
                    for (breadCrumbId in 1..position) {
                        lastCategory?.let {
                            it.idBreadCrumb!![breadCrumbId].also {
                                parent.children.forEach { categoryInfo ->
                                    if (categoryInfo.value.categoryId == it) {
                                        parent = categoryInfo
                                    }
                                }
                            }
                        }
                    }
                }
                Pair(parent.label, parent)
            }
        }
        categoryTitle.value = title
        val children = mutableListOf<YLEcConnectCategoryChildCell>()
        parent?.children?.forEach {
            // With nothing selected, the root is the reference, so no child (whose id differs from
            // the root's) is highlighted. A matching cell gets the dark color and the others get
            // grey.
            val select = selectCategory ?: categoryInfo
            children.add(
                YLEcConnectCategoryChildCell(
                    select,
                    it,
                    if (it.value.categoryId == select.value.categoryId) {
                        Color.parseColor("#001A60")
                    } else {
                        Color.parseColor("#888888")
                    },
                    this
                )
            )
        }
        parentCategory.value = parent
        childCategory.value = children
    }

    fun onClickParentCategory() {
        if (isClickingButton) {
            return
        }
        isClickingButton = true
        // 200ミリ秒後に選択を通知する
        Handler().postDelayed({
            parentCategory.value?.let { callback.selectCategory(it, false) }
        }, 200)
    }

    override fun selectChildCategory(category: QueryParamInfo.Category) {
        if (isClickingButton) {
            return
        }
        isClickingButton = true
        // 200ミリ秒後に選択を通知する
        Handler().postDelayed({
            // goChild true lets the receiver open a deeper page when this category has children.
            callback.selectCategory(category, true)
        }, 200)
    }

    internal class Factory(
        private val categoryInfo: QueryParamInfo.Category,
        private val position: Int,
        private val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            internal val TAG = Factory::class.java.simpleName
        }

        /**
         * Builds the view model through its public (Category, Int, Callback) constructor.
         * Int::class.java is the primitive int that the Kotlin Int parameter compiles to. Each
         * reflection failure is wrapped in RuntimeException, and any other class goes to
         * NewInstanceFactory.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass == YLEcConnectCategoryChildViewModel::class.java) {
                try {
                    return modelClass.getConstructor(
                        QueryParamInfo.Category::class.java,
                        Int::class.java,
                        Callback::class.java
                    ).newInstance(categoryInfo, position, callback)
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
