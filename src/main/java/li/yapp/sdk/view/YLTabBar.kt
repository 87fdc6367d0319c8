package li.yapp.sdk.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.fragment.YLMoreFragment
import li.yapp.sdk.view.fragment.YLRootFragment

/**
 * The main screen's tab bar: one tab per tab bar entry (entries listed under More or used as the navigation bar's
 * right button aren't tabs), with its icon and title, and a last tab "More" when entries are listed under More.
 * Choosing a tab shows its root (the More list for More) in the main screen's content; the first tab is chosen when
 * the bar is drawn.
 */
class YLTabBar(private val activity: YLMainActivity) {

    val tabBarHeight: Float = activity.resources.getDimension(R.dimen.tab_bar_height)

    private var entries: List<YLTabbarJSON.Entry> = emptyList()
    private var hasMore = false
    private var selectedIndex = -1

    fun draw(json: YLTabbarJSON) {
        val tabbar = activity.getTabbar() ?: return
        val rightButton = json.firstRightButtonEntry
        val isMore = { entry: YLTabbarJSON.Entry -> entry.category.any { it.settingKey("tabbar") == "more" && it._term == "1" } }
        entries = json.feed.entry.filter { entry -> entry !== rightButton && !isMore(entry) }
        hasMore = json.feed.entry.any(isMore)
        tabbar.removeAllViews()
        tabbar.setBackgroundColor(YLCustomView.configColor(activity, "tabbar-background-color", Color.DKGRAY))
        entries.forEachIndexed { index, entry ->
            tabbar.addView(createItem(tabbar, entry.title, entry.contentImageUrl, 0).apply {
                setOnClickListener { select(index) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        if (hasMore) {
            tabbar.addView(createItem(tabbar, activity.getString(R.string.more), "", R.drawable.tab_more).apply {
                setOnClickListener { select(entries.size) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        selectedIndex = -1
        if (entries.isNotEmpty() || hasMore) {
            select(0)
        }
    }

    /**
     * Shows the tab at index (the More tab comes after the entries' tabs); choosing the shown tab again does nothing.
     * The screens opened from the More list before are closed.
     */
    fun select(index: Int) {
        val tabCount = entries.size + if (hasMore) 1 else 0
        if (index == selectedIndex || index !in 0 until tabCount) {
            return
        }
        selectedIndex = index
        val root = if (index < entries.size) {
            YLRootFragment().apply {
                arguments = android.os.Bundle().apply {
                    putString(YLRouter.ARG_ENTRY, YLGsonUtil.gson().toJson(entries[index]))
                }
            }
        } else {
            YLMoreFragment()
        }
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragmentManager.beginTransaction()
            .replace(R.id.content, root)
            .commit()
        activity.getTabbar()?.let { tabbar ->
            for (i in 0 until tabbar.childCount) {
                paint(tabbar.getChildAt(i), i == index)
            }
        }
    }

    /** A tab with title and its icon: the image at iconUrl, else the drawable iconRes (0: none). */
    private fun createItem(parent: LinearLayout, title: String, iconUrl: String, iconRes: Int): View {
        val context = parent.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            contentDescription = title
            val icon = ImageView(context).apply { id = R.id.tab_icon }
            val size = resources.getDimensionPixelSize(R.dimen.tab_bar_icon_size)
            addView(icon, LinearLayout.LayoutParams(size, size))
            if (iconUrl.isNotEmpty()) {
                YLGlideSupport.with(context).fitCenter(iconUrl, icon)
            } else if (iconRes != 0) {
                icon.setImageResource(iconRes)
            }
            addView(TextView(context).apply {
                id = R.id.tab_title
                text = title
                gravity = Gravity.CENTER
                maxLines = 1
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            })
            paint(this, false)
        }
    }

    private fun paint(item: View, selected: Boolean) {
        val color = if (selected) {
            YLCustomView.configColor(activity, "tabbar-selected-item-color", Color.WHITE)
        } else {
            YLCustomView.configColor(activity, "tabbar-item-color", Color.LTGRAY)
        }
        item.findViewById<TextView>(R.id.tab_title)?.setTextColor(color)
        item.findViewById<ImageView>(R.id.tab_icon)?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        item.isSelected = selected
    }
}
