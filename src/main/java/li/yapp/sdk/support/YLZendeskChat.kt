package li.yapp.sdk.support

import android.app.Activity
import android.app.Application
import android.os.Build
import android.provider.Settings

/**
 * Stand-in for the app's Zendesk chat wrapper. The Zendesk chat SDK is not in the library set, so
 * there is no chat to set up or open; whether the app may draw over other apps (which the chat
 * needs) is Android's answer.
 */
class YLZendeskChat {
    companion object {
        fun setup(application: Application) {
        }

        /** Whether the app may draw over other apps; before Android M it always may. */
        fun checkManageOverlayPermission(activity: Activity): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)
        }

        /** Would open the chat; there is none here, so nothing opens. */
        fun startChat(activity: Activity) {
        }
    }
}
