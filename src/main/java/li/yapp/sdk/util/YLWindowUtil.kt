/*
 * Measures the screen for layout math. getWindowDisplay reads the default display size through
 * WindowManager, and the content-area height subtracts the status bar offset, a navigation-bar
 * dimension and, for YLMainActivity, its tab bar height.
 */
package li.yapp.sdk.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.WindowManager
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLMainActivity

object YLWindowUtil {
    fun getWindowDisplay(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        return point
    }

    @JvmStatic
    fun getApplicationDisplayWidth(context: Context): Int {
        val point = getWindowDisplay(context)
        return point.x
    }

    /**
     * The context must be an Activity, or the cast below throws. Example: a display height of 2000
     * with a visible-frame top of 60, a 150 px navigation dimension and a 120.0 tab bar gives 2000
     * − 60 − 150 − 120 = 1670.
     */
    @JvmStatic
    fun getContentsAreaHeight(context: Context): Int {
        // 画面の高さからステータスバー・ナビゲーションバー・タブバーの高さを引く
        var tabBarHeight = 0f
        if (context is YLMainActivity) {
            tabBarHeight = context.tabBarHeight
        }
        val point = getWindowDisplay(context)
        val rect = Rect()
        (context as Activity).window.decorView.getWindowVisibleDisplayFrame(rect)
        var contentAreaHeight = point.y - rect.top
        contentAreaHeight -= context.getResources().getDimension(R.dimen.navigation_bar_content_height).toInt()
        // The float tab bar height is truncated toward zero before it is subtracted.
        contentAreaHeight -= tabBarHeight.toInt()
        return contentAreaHeight
    }

    /**
     * Returns the window's visible frame, the area the system bars do not cover. The context must
     * be an Activity.
     */
    fun getContentSize(context: Context): Point {
        val rect = Rect()
        (context as Activity).window.decorView.getWindowVisibleDisplayFrame(rect)
        return Point(rect.width(), rect.height());
    }
}
