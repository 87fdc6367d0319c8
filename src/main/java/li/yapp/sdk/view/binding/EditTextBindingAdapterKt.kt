/*
 * Makes an EditText show the soft keyboard when it gains focus and hide it when it loses focus.
 * Each focus change is still passed on to the listener it replaced.
 */
package li.yapp.sdk.view.binding

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

@BindingAdapter("displayKeyboardWhenGettingFocus")
fun EditText.setDisplayKeyboardWhenGettingFocus(enabled: Boolean) {
    // This listener is kept so it still runs after the new one; without it, a listener set earlier
    // would be dropped.
    val previousListener = onFocusChangeListener
    onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if(enabled && hasFocus)
                ContextCompat.getSystemService(context, InputMethodManager::class.java)?.showSoftInput(this@setDisplayKeyboardWhenGettingFocus, InputMethodManager.SHOW_FORCED)
            else if(enabled)
                ContextCompat.getSystemService(context, InputMethodManager::class.java)?.hideSoftInputFromWindow(this@setDisplayKeyboardWhenGettingFocus.windowToken, 0)
            previousListener?.onFocusChange(view, hasFocus)
        }
    }
}
