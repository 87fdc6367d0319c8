package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.interfaces.YLFragmentInFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLFragmentActivity

/**
 * The root of a tab: it shows the screen of its entry's link (argument "entry", the tab entry as JSON) and the
 * screens opened from there on top of it, with their own back stack, and a progress indicator while any of them
 * loads. Its navigationTitle (YLFragment) follows the screen in front: that screen's title, else the tab's.
 */
class YLRootFragment : YLFragment(), YLFragmentInFragment {

    private var progressCount = 0
    private var progressBar: ProgressBar? = null

    private val entry: YLTabbarJSON.Entry? by lazy {
        arguments?.getString(YLRouter.ARG_ENTRY)?.let { YLGsonUtil.gson().fromJson(it, YLTabbarJSON.Entry::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_root, container, false)
        progressBar = view.findViewById(R.id.progress_bar)
        progressBar?.visibility = if (progressCount > 0) View.VISIBLE else View.GONE
        return view
    }

    private val backStackListener = FragmentManager.OnBackStackChangedListener { showNavigationTitle() }

    private val lifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (f.parentFragment === this@YLRootFragment) {
                showNavigationTitle()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
        childFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false)
        val entry = entry ?: return
        if (childFragmentManager.findFragmentById(R.id.content_fragment) == null) {
            YLRouter.fragmentFor(requireContext(), entry.urlYLLink, entry.title)?.let {
                childFragmentManager.beginTransaction().replace(R.id.content_fragment, it).commitNow()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showNavigationTitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        childFragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks)
        progressBar = null
    }

    /**
     * Shows fragment in this tab, on top of the current screen (back returns to it) when addToBackStack is true,
     * instead of all of them otherwise.
     */
    fun show(fragment: Fragment, addToBackStack: Boolean) {
        if (!addToBackStack) {
            childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        childFragmentManager.beginTransaction().apply {
            replace(R.id.content_fragment, fragment)
            if (addToBackStack) addToBackStack(null)
            commit()
        }
    }

    /** The title of the screen in front: its own, else the tab's. */
    private fun frontTitle(): String {
        val front = childFragmentManager.findFragmentById(R.id.content_fragment)
        val title = front?.arguments?.getString(YLRouter.ARG_NAVIGATION_TITLE)
        return if (title.isNullOrEmpty()) entry?.title ?: "" else title
    }

    /**
     * Makes the front screen's title this root's navigationTitle, and shows it while this root is resumed as the
     * current tab's (a pull view's root leaves the bar to the tab).
     */
    private fun showNavigationTitle() {
        val title = frontTitle()
        navigationTitle = title
        if (isResumed && id == R.id.content) {
            (activity as? YLFragmentActivity)?.setNavigationTitle(title)
        }
    }

    /** A screen of this tab starts loading. */
    fun addProgress() {
        progressCount++
        progressBar?.visibility = View.VISIBLE
    }

    /** A screen of this tab is done loading. */
    fun removeProgress() {
        progressCount = maxOf(0, progressCount - 1)
        if (progressCount == 0) {
            progressBar?.visibility = View.GONE
        }
    }

    /** A screen of this tab scrolled its content. The tab's root has nothing of its own to move for it. */
    fun onChildScroll() {
    }

    override fun getContentRootFragment(): Fragment = this

    override fun getFrontFragments(): Array<Fragment> =
        listOfNotNull(childFragmentManager.findFragmentById(R.id.content_fragment)).toTypedArray()

    override fun popFirstBackStack(): Boolean {
        if (childFragmentManager.backStackEntryCount == 0) {
            return false
        }
        childFragmentManager.popBackStack()
        return true
    }

    override fun refreshOnViewInFront() {
        getFrontFragments().forEach { (it as? YLBaseFragment)?.reloadData() }
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        view?.parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }
}
