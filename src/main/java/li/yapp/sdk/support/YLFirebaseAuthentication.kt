package li.yapp.sdk.support

import android.app.Activity

/**
 * Stand-in for the app's Firebase Authentication wrapper. Firebase Auth is not in the library set
 * and the app's own state has no sign-in, so every user counts as signed in.
 */
object YLFirebaseAuthentication {
    /** Answers [callback] with true at once. */
    fun isSignedIn(activity: Activity, callback: (Boolean) -> Unit) {
        callback(true)
    }
}
