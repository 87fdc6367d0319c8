/*
 * Plays a streaming video. Each onCreate sends screen tracking using the title and id extras; on
 * first creation only, it adds YLStreamingVideoFragment with the stream URL and auto-start flag.
 * createVideoIntent writes those four extras under the same companion keys that onCreate reads.
 */
package li.yapp.sdk.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import li.yapp.sdk.R
import li.yapp.sdk.YLActivity
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.fragment.YLStreamingVideoFragment

class YLVideoActivity : YLActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        // ビデオの再生画面トラッキング
        YLAnalytics.sendScreenTrackingForVideoPlay(this, intent.getStringExtra(VIDEO_TITLE), intent.getStringExtra(VIDEO_ID))
        // On recreation the fragment manager restores the fragment, so adding it again would
        // duplicate it. The tracking call above still runs on every recreation, such as a
        // rotation.
        if (null != savedInstanceState) {
            return
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction
                .add(R.id.content, YLStreamingVideoFragment.newInstance(intent.getStringExtra(VIDEO_STREAM_URL), intent.getBooleanExtra(VIDEO_AUTO_START, false)))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
    }

    companion object {

        const val VIDEO_STREAM_URL = "VIDEO_STREAM_URL"
        const val VIDEO_AUTO_START = "VIDEO_AUTO_START"
        const val VIDEO_TITLE = "VIDEO_TITLE"
        const val VIDEO_ID = "VIDEO_ID"

        @JvmStatic
        fun createVideoIntent(context: Context, link: String, autoStart: Boolean, title: String, id: String): Intent {
            val videoIntent = Intent(context, YLVideoActivity::class.java)
            videoIntent.putExtra(VIDEO_STREAM_URL, link)
            videoIntent.putExtra(VIDEO_AUTO_START, autoStart)
            videoIntent.putExtra(VIDEO_TITLE, title)
            videoIntent.putExtra(VIDEO_ID, id)
            return videoIntent
        }
    }
}
