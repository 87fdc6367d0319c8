package li.yapp.sdk.support

import android.app.Application

/**
 * Stand-in for the app's Repro wrapper. The Repro SDK is not in the library set, so no session is
 * recorded: setup and dispose do nothing.
 */
class YLRepro {
    companion object {
        fun setup(application: Application) {
        }

        fun dispose(application: Application) {
        }
    }
}
