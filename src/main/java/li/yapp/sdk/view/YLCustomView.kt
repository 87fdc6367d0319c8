package li.yapp.sdk.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import li.yapp.sdk.application.YLApplication

/**
 * Applies the app's appearance, the colour settings of the tab bar document (YLApplication's configs), to screens
 * and list cells. A setting that is missing or unreadable leaves the default.
 */
object YLCustomView {

    /** The colour of the setting key, or defaultColor. */
    @JvmStatic
    fun configColor(context: Context?, key: String, defaultColor: Int): Int {
        val value = (context?.applicationContext as? YLApplication)?.getConfig(key) ?: return defaultColor
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            defaultColor
        }
    }

    /** The screen's background and the status bar in the navigation bar's colour. */
    @JvmStatic
    fun customActivityView(activity: Activity) {
        activity.window.setBackgroundDrawable(ColorDrawable(configColor(activity, "background-color", Color.WHITE)))
        activity.window.statusBarColor = configColor(activity, "navigationbar-background-color", Color.BLACK)
    }

    @JvmStatic
    fun customFragmentView(fragment: Fragment, view: View) {
        view.setBackgroundColor(configColor(fragment.context, "background-color", Color.WHITE))
    }

    @JvmStatic
    fun customListViewCell(context: Context?, view: View) {
        view.setBackgroundColor(configColor(context, "tableviewcell-background-color", Color.WHITE))
    }

    @JvmStatic
    fun customListViewCellText(context: Context?, textView: TextView) {
        textView.setTextColor(configColor(context, "tableviewcell-text-color", Color.BLACK))
    }

    @JvmStatic
    fun customListViewCellDetailText(context: Context, textView: TextView?) {
        textView?.setTextColor(configColor(context, "tableviewcell-detail-text-color", Color.GRAY))
    }
}
