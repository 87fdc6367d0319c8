/*
 * Detects the soft keyboard by comparing the height of the root view with the height of the
 * content view. Two helpers run a callback once the keyboard reaches a target state, either at
 * once or from a global layout listener that removes itself after it fires.
 */
package li.yapp.sdk.view.extension

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import li.yapp.sdk.R

/**
 * キーボードが閉じた際のコールバックを登録する。
 * 既にキーボードが閉じていた場合は、即座にコールバックが呼ばれる。
 */
inline fun Activity.doOnSoftKeyboardClosed(crossinline callback: () -> Unit) {
    // If the keyboard is already closed, the callback runs synchronously and no listener is
    // registered.
    if (!isSoftKeyboardShown) {
        callback.invoke()
        return
    }

    window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (!isSoftKeyboardShown) {
                callback.invoke()
                // The listener removes itself after the first matching layout, so each
                // registration runs the callback at most once.
                window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    })
}

/**
 * キーボードが開いた際のコールバックを登録する。
 * 既にキーボードが開いていた場合は、即座にコールバックが呼ばれる。
 */
inline fun Activity.doOnSoftKeyboardOpened(crossinline callback: () -> Unit) {
    if (isSoftKeyboardShown) {
        callback.invoke()
        return
    }

    window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (isSoftKeyboardShown) {
                callback.invoke()
                window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    })
}

/**
 * ソフトキーボードが表示されているかどうかを確認する。
 * 表示されている場合は`true`、されていない場合は`false`を返す。
 */
val Activity.isSoftKeyboardShown: Boolean
    get() {
        val contentRootView = findViewById<View>(android.R.id.content)
        val decorView = contentRootView.rootView
        // A gap larger than the threshold counts as a keyboard: for a 2000 px decor view and 1200
        // px content, the gap is 800 px and is compared against the dimension resource.
        val keyboardHeight = decorView.height - contentRootView.height
        val threshold = resources.getDimensionPixelSize(R.dimen.activity_ext_soft_input_judge_threshold)
        return keyboardHeight > threshold
    }
