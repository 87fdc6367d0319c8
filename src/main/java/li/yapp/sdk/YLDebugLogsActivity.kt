package li.yapp.sdk

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import li.yapp.sdk.rx.request.RequestCacheObservable
import javax.inject.Inject

/**
 * Debug screen (More menu, debug builds): the request cache settings.
 */
class YLDebugLogsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, RequestCacheManagerFragment())
                .commit()
        }
    }

    /**
     * The switch that makes the HTTP client skip real requests and answer from the bundled
     * request cache (assets) alone. Kept in the default shared preferences; off by default.
     */
    class RequestCacheManagerFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = inflater.context
            return SwitchCompat(context).apply {
                setText(R.string.debug_skip_real_request)
                isChecked = skipRealRequest(context)
                setOnCheckedChangeListener { _, isChecked ->
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(KEY_SKIP_REAL_REQUEST, isChecked)
                        .apply()
                }
            }
        }

        companion object {
            private const val KEY_SKIP_REAL_REQUEST = "DEBUG_SKIP_REAL_REQUEST"

            @JvmStatic
            fun skipRealRequest(context: Context): Boolean {
                return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(KEY_SKIP_REAL_REQUEST, false)
            }
        }
    }

    /**
     * Debug page for cached requests; the app component injects its request helper.
     */
    class RequestCacheFragment : Fragment() {
        @Inject
        lateinit var requestCacheObservable: RequestCacheObservable
    }
}
