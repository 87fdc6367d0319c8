package li.yapp.sdk

import android.app.Activity
import android.view.View
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Does the host's part when a screen starts an activity for a result: the starting activity is paused while the
 * other runs, gets its result, and is resumed (Android delivers the result just before the resume).
 */
object ActivityResults {

    /** Returns finished's result (its result code and intent) to caller, which started it as started. */
    fun returnResult(caller: Activity, started: ShadowActivity.IntentForResult, finished: Activity) {
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, caller, "performPause")
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, caller, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "returned"))
    }

    /** Measures and lays out activity's window as a 1080x1920 screen, so lists make their rows. */
    fun layout(activity: Activity) {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }
}
