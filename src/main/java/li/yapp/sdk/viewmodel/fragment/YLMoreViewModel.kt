/*
 * Builds the entries of a "more" menu and routes taps on them. On construction it asks the
 * application for the tab bar JSON, and its listener keeps the feed entries flagged for the more
 * menu. The listener then appends fixed logout and preference items when the activation code
 * string is empty, and a debug log item when the debug flag is set, before publishing the list
 * through rootItems. Feed entries carry a fragment class and open a YLRootFragment through the
 * navigator, while fixed items have no class and are matched by title to navigator actions.
 */
package li.yapp.sdk.viewmodel.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.R
import li.yapp.sdk.YLDebugLogsActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.view.activity.YLPreferenceActivity
import li.yapp.sdk.view.fragment.YLFragment
import li.yapp.sdk.view.fragment.YLRootFragment
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLMoreViewModel(
    application: YLApplication,
    private val navigator: YLFragmentNavigator
) : ViewModel() {

    class Factory(
        private val application: YLApplication,
        private val navigator: YLFragmentNavigator
    ) : ViewModelProvider.Factory {

        companion object {
            private val tag = Factory::class.java.simpleName
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds whatever class is requested through its (YLApplication, YLFragmentNavigator)
            // constructor with no type check; a class lacking that constructor makes
            // getConstructor throw NoSuchMethodException.
            return modelClass.getConstructor(
                YLApplication::class.java,
                YLFragmentNavigator::class.java
            ).newInstance(application, navigator) as T
        }
    }

    var rootItems = MutableLiveData<ArrayList<YLRouteitem>>()

    init {
        application.getAndSetupTabbarJSON(object : YLApplication.OnRetrieveTabbarJSONListener {
            override fun onRetrieve(json: YLTabbarJSON) {
                val routeitems: ArrayList<YLRouteitem> = ArrayList()
                for (entry in json.feed.entry) {
                    var isMoreItem = false
                    for (category in entry.category) {
                        // An entry belongs to the more menu when any of its categories has a
                        // scheme containing "tabbar?more" and a term of exactly "1"; one match is
                        // enough.
                        if (category._scheme.contains("tabbar?more") && category._term == "1") {
                            isMoreItem = true
                            break
                        }
                    }
                    if (isMoreItem) {
                        var iconPath = entry.content._src
                        // An empty source path is kept as it is, which later hides the item's
                        // icon.
                        if (iconPath.isNotEmpty()) {
                            iconPath = YLApplication.getIconPath(iconPath)
                        }
                        routeitems.add(
                            createRouteItem(
                                entry.title,
                                iconPath,
                                YLRootFragment::class.java,
                                entry
                            )
                        )
                    }
                }
                val authCode = application.getString(R.string.activation_code)
                // The logout and preference items are added together or not at all, depending on
                // whether this string resource is empty.
                if (authCode == "") {
                    routeitems.add(
                        createRouteItem(
                            application.getString(R.string.logout)
                        )
                    )
                    routeitems.add(
                        createRouteItem(
                            application.getString(R.string.preference)
                        )
                    )
                }
                if(application.resources.getBoolean(R.bool.debug)){
                    routeitems.add(
                        createRouteItem(
                            application.getString(R.string.debug_log)
                        )
                    )
                }
                // value is set directly, which LiveData allows only on the main thread.
                rootItems.value = routeitems
            }
        })
    }

    private fun createRouteItem(
        title: String,
        name: String? = null,
        cls: Class<*>? = null,
        entry: YLEntry? = null
    ): YLRouteitem {
        val rt = YLRouteitem()
        rt.title = title
        // icon is fixed at 0, so the visibility below depends only on iconUrl: null or an empty
        // string gives GONE, and any other text gives VISIBLE.
        rt.icon = 0
        rt.iconUrl = name
        rt.setClss(cls)
        rt.setEntry(entry)

        var isEnableIcon = true
        if (rt.icon == 0) {
            if (rt.iconUrl == null || rt.iconUrl!!.isEmpty()) {
                isEnableIcon = false
            }
        }
        rt.iconVisibility = if (isEnableIcon) View.VISIBLE else View.GONE

        return rt
    }

    /**
     * These are assigned after the init block runs, so the listener there reads the strings
     * itself; here they serve only onItemClick, to recognise the fixed items by title.
     */
    private val preferenceTitle = application.getString(R.string.preference)
    private val logoutTitle = application.getString(R.string.logout)
    private val debugLogTitle = application.getString(R.string.debug_log)

    fun onItemClick(position: Int) {
        // Returns early while no list has been published yet.
        val item = rootItems.value?.get(position) ?: return
        // Items without a class are the fixed ones added by the listener; a title that matches
        // none of the three does nothing.
        if (item.clss == null) {
            when (item.title) {
                logoutTitle ->
                    navigator.logout()
                preferenceTitle ->
                    navigator.startActivity(YLPreferenceActivity::class.java)
                debugLogTitle ->
                    navigator.startActivity(YLDebugLogsActivity::class.java)
            }
        } else {
            // Each menu entry gets a fresh empty Bundle and replaces the current fragment under
            // the item's title.
            val fragment = item.getFragment(Bundle()) as YLFragment
            navigator.replaceFragment(fragment, item.title)
        }
    }
}
