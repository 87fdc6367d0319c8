/*
 * Base fragment that pushes its navigationTitle to the host activity on every resume.
 */
package li.yapp.sdk.view.fragment

import androidx.fragment.app.Fragment
import li.yapp.sdk.view.activity.YLFragmentActivity

/**
 * 共通のFragment基底クラス
 */
open class YLFragment : Fragment() {

    /** ナビゲーションバーのタイトル */
    var navigationTitle : String? = null

    override fun onResume() {
        super.onResume()

        // Nothing happens when the title is null or when the host is not a YLFragmentActivity.
        navigationTitle?.also { title ->
            (activity as? YLFragmentActivity)?.apply {
                setNavigationTitle(title)
            }
        }
    }
}
