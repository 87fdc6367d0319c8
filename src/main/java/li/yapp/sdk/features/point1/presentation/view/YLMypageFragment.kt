/*
 * Shows a "my page" screen as two stacked web views in the containers view1 and view2, with one
 * visible at a time and a flip switching between them. The outer fragment puts a nested two-view
 * fragment into the content container and passes reloads on to it. On each reload, that fragment
 * requests YLMypageJSON from tabbarLink.href and, on success, places a fresh web fragment in each
 * container, each with its own URL and a pair of swapped container ids. The first fragment loads
 * its URL at once, and the second waits until shouldLoadUrl is switched on. When a page links to
 * the yapp.li path /api/transition/flipfromleft, FrontBackSwitchAnimator rotates the pair about
 * the Y axis and swaps which container is shown halfway through.
 */
package li.yapp.sdk.features.point1.presentation.view

import android.content.Context
import android.graphics.Camera
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.webkit.WebView

import androidx.fragment.app.Fragment

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.interfaces.YLFragmentInFragment
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.presentation.view.YLFragmentBaseActivity
import li.yapp.sdk.core.presentation.view.YLRootFragment
import li.yapp.sdk.core.rx.request.RequestObservable
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.core.util.YLStringUtil
import li.yapp.sdk.databinding.FragmentMypageTwoViewBinding
import li.yapp.sdk.features.point1.data.api.YLMypageJSON
import li.yapp.sdk.features.webview.data.api.YLCustomDetailJSON
import li.yapp.sdk.features.webview.presentation.view.YLCustomDetailFragment
import li.yapp.sdk.model.YLBrightness

/**
 * YLMypageFragment
 */
class YLMypageFragment : YLBaseFragment() {
    companion object {
        const val TAG = "YLMypageFragment"
    }

    /**
     * Set in onCreate, so reloadData can reach the nested fragment; until then the forwarded
     * reload does nothing.
     */
    private var twoViewFragment: YLMypageTwoViewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The nested fragment gets the outer fragment's own arguments Bundle, so both read the
        // same tab settings.
        val fragment = YLMypageTwoViewFragment().apply {
            arguments = this@YLMypageFragment.arguments
        }
        // The replace runs in the parent fragment manager's R.id.content_fragment, not inside this
        // fragment's view, and every onCreate commits a new instance.
        val transaction = parentFragmentManager.beginTransaction()
        transaction.replace(R.id.content_fragment, fragment)
        transaction.commit()
        twoViewFragment = fragment
    }

    override fun onResume() {
        super.onResume()

        (activity as? YLFragmentBaseActivity)?.apply {
            // The bar and its padding are hidden on each resume, but only when the host is a
            // YLFragmentBaseActivity.
            findViewById<View>(R.id.navigation_bar).visibility = View.GONE
            findViewById<View>(R.id.navigation_bar_padding).visibility = View.GONE
        }
    }

    override fun reloadData() {
        super.reloadData()
        twoViewFragment?.reloadData()
    }

    class YLMypageTwoViewFragment : YLBaseFragment(), YLFragmentInFragment {
        override fun getContentRootFragment(): Fragment? {
            return (parentFragment as? YLRootFragment)
        }

        /**
         * Returns the fragment in the visible container, and view2 wins if both are visible. For
         * example, view1 GONE and view2 VISIBLE gives the view2 fragment. With no binding or
         * neither container visible, it returns an empty array.
         */
        override fun getFrontFragments(): Array<Fragment> {
            var fragment = if (binding?.view1?.visibility == View.VISIBLE) {
                childFragmentManager.findFragmentById(R.id.view1)
            } else {
                null
            }
            if (binding?.view2?.visibility == View.VISIBLE) {
                fragment = childFragmentManager.findFragmentById(R.id.view2)
            }

            return fragment?.let { arrayOf(it) } ?: arrayOf()
        }

        /**
         * Both are replaced on each successful reload, and the flip handler checks the front
         * fragment against these references.
         */
        var firstFragment: YLMyWebviewFragment? = null
        var secondFragment: YLMyWebviewFragment? = null
        var needChangeBrightness = true

        private var binding: FragmentMypageTwoViewBinding? = null

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            binding = FragmentMypageTwoViewBinding.inflate(inflater, container, false)
            return binding?.root
        }

        override fun onPause() {
            super.onPause()
            // Brightness is only reset for a fragment the user can see, which mirrors the raise in
            // onResume.
            if (userVisibleHint) {
                activity?.let { YLBrightness.switchBrightness(it, YLBrightness.BRIGHTNESS_RESET) }
            }
        }

        override fun onResume() {
            super.onResume()
            if (userVisibleHint) {
                activity?.let { YLBrightness.switchBrightness(it, YLBrightness.BRIGHTNESS_HIGH) }
            }
            // Reloads when the web fragments were never created or either one reports
            // isAutoReloading; updateWebview clears that flag after it starts a load.
            if (firstFragment == null || secondFragment == null || (firstFragment != null && firstFragment!!.isAutoReloading) || (secondFragment != null && secondFragment!!.isAutoReloading)) {
                reloadData()
            }
        }

        override fun popFirstBackStack(): Boolean {
            return false
        }

        override fun refreshOnViewInFront() {
            reloadData()
        }

        override fun reloadData() {
            // Online state is read once, before the request, and the success callback uses it to
            // pick each feed's live href or its snapshot href.
            val isOnline = context?.let { YLNetworkUtil.isOnline(it) } ?: false
            // The success lambda gets the parsed JSON and builds both fragments, while the failure
            // lambda only calls tracePause.
            requestObservable = RequestObservable(
                tabbarLink.href,
                YLMypageJSON::class.java,
                {
                    firstFragment = YLMyWebviewFragment()
                    secondFragment = YLMyWebviewFragment()

                    // The first view loads on creation and treats view1 as its own container and
                    // view2 as the other one.
                    val arg_1 = Bundle()
                    arg_1.putSerializable("feed", it.feed)
                    arg_1.putString("url", if (isOnline) it.feed.link.href else it.feed.link.snapshot!!.href)
                    arg_1.putBoolean(YLMyWebviewFragment.BUNDLE_KEY_SHOULD_LOAD_URL, true)
                    arg_1.putInt("currentId", R.id.view1)
                    arg_1.putInt("anotherId", R.id.view2)
                    firstFragment?.arguments = arg_1

                    val arg_2 = Bundle()
                    arg_2.putSerializable("feed", it.asSecondView.feed)
                    arg_2.putString("url", if (isOnline) it.asSecondView.feed.link.href else it.asSecondView.feed.link.snapshot!!.href)
                    // The second view starts with loading turned off and the ids swapped, so its
                    // flip makes view2 the front before the animation.
                    arg_2.putBoolean(YLMyWebviewFragment.BUNDLE_KEY_SHOULD_LOAD_URL, false)
                    arg_2.putInt("currentId", R.id.view2)
                    arg_2.putInt("anotherId", R.id.view1)
                    secondFragment?.arguments = arg_2

                    // Both containers are replaced in one transaction, so the fragments from the
                    // previous reload go out together.
                    childFragmentManager
                        .beginTransaction()
                        .replace(R.id.view1, firstFragment!!)
                        .replace(R.id.view2, secondFragment!!)
                        .commit()
                }, {
                    tracePause()
                }
            )
        }

        /**
         * The request is passed to the parent only when the parent implements
         * YLFragmentInFragment; otherwise it is dropped.
         */
        override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            (parentFragment as? YLFragmentInFragment)?.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    /**
     * マイページ2画面ビューの中身
     */
    class YLMyWebviewFragment : YLCustomDetailFragment() {
        companion object {
            const val BUNDLE_KEY_SHOULD_LOAD_URL =
                "BUNDLE_KEY_SHOULD_LOAD_URL"
        }

        /**
         * Read from the arguments when the view is created, defaulting to true. The flip handler
         * sets it to true and then calls updateWebview to load a deferred page.
         */
        var shouldLoadUrl = true

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            shouldLoadUrl = arguments?.getBoolean(BUNDLE_KEY_SHOULD_LOAD_URL, true) ?: true
            return super.onCreateView(inflater, container, savedInstanceState)
        }

        override fun setupWebView(webView: WebView) {
            super.setupWebView(webView)
            // Clears any key listener on the web view, so key events on it no longer reach a
            // listener.
            webView.setOnKeyListener(null)
            arguments?.let {
                // The custom client is only installed when arguments exist, because it reads
                // currentId and anotherId from them.
                webView.webViewClient = MyWebViewClient(this@YLMyWebviewFragment, feed, it)
            }
        }

        override fun updateWebview() {
            val arguments = arguments
            // Nothing loads unless the arguments hold a url and shouldLoadUrl is true. A null url
            // or a missing webView ends the method silently.
            if (arguments?.containsKey("url") == true && shouldLoadUrl) {
                val url = getArguments()?.getString("url")
                url ?: return
                val controller = webView ?: return

                activity?.let {
                    loadUrl(it, controller, url, getExtraHeaders(it, url))
                }
                // Cleared even when activity is null and loadUrl was skipped.
                isAutoReloading = false

                val isInScrollMenu = getArguments()
                    ?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)
                // The analytics call only happens when the arguments carry
                // BUNDLE_IS_IN_SCROLL_MENU as true.
                if (isInScrollMenu == true) {
                    activity?.let { activity ->
                        YLAnalytics.sendScreenTrackingForPointsCardUrl(activity, url)
                    }
                }
            }
        }

        private inner class MyWebViewClient(
            fragment: YLBaseFragment,
            feed: YLCustomDetailJSON.Feed?,
            private val arguments: Bundle
        ) : YLCustomDetailFragment.MyWebViewClient(fragment, null, feed) {

            override fun overrideUrlLoading(
                context: Context,
                webView: WebView,
                uri: Uri
            ): Boolean {
                // The link is first turned into a global path and then split. For example,
                // "/api/transition/flipfromleft" splits into "", "api", "transition" and
                // "flipfromleft", so paths[1] is "api".
                val scheme = uri.toString()
                val pathUri = Uri.parse(YLStringUtil.fixInnterPathToGlobalPath(context, scheme))
                val host = pathUri.host
                val path = pathUri.path ?: ""
                val paths = path.split("/").toTypedArray()

                // A host without yapp.li, or a first segment other than api or asset, gives NONE.
                // An api or asset path outside /api/transition/ also gives NONE. Any other
                // transition name gives NOT_IMPLEMENTED, and both of these cases fall through to
                // the base client.
                return when (
                    if (paths.size > 1 &&
                        host != null && host.contains("yapp.li") &&
                        (paths[1] == "api" || paths[1] == "asset")
                    ) {
                        when {
                            // The prefix "/api/transition/" is 16 characters long, so
                            // substring(16) leaves just the transition name, such as
                            // "flipfromleft".
                            path.startsWith("/api/transition/") -> when (path.substring(16)) {
                                "flipfromleft" -> Transition.FLIP_FROM_LEFT
                                else -> Transition.NOT_IMPLEMENTED
                            }
                            else -> Transition.NONE
                        }
                    } else {
                        Transition.NONE
                    }
                ) {
                    Transition.FLIP_FROM_LEFT -> {
                        // The ids come from the arguments of the fragment whose page holds the
                        // link: its container is made visible first, and the other one is shown
                        // once the flip passes halfway.
                        val currentId = arguments.getInt("currentId")
                        val anotherId = arguments.getInt("anotherId")
                        fragment.parentFragment?.let {
                            // This assumes the parent is the two-view fragment; any other parent
                            // makes the cast throw.
                            it as YLMypageTwoViewFragment
                            // If the currently visible fragment had loading deferred, it is
                            // switched on and its page is loaded once; a fragment that already
                            // loads is left alone.
                            it.getFrontFragments().firstOrNull()?.let { fragment ->
                                fragment as YLMyWebviewFragment
                                if (fragment == it.firstFragment) {
                                    if (it.firstFragment?.shouldLoadUrl != true) {
                                        it.firstFragment?.shouldLoadUrl = true
                                        it.firstFragment?.updateWebview()
                                    }
                                }
                                if (fragment == it.secondFragment) {
                                    if (it.secondFragment?.shouldLoadUrl != true) {
                                        it.secondFragment?.shouldLoadUrl = true
                                        it.secondFragment?.updateWebview()
                                    }
                                }
                            }

                            it.view?.let { view ->
                                val front = view.findViewById<View>(currentId)
                                val back = view.findViewById<View>(anotherId)
                                if (front != null && back != null) {
                                    front.visibility = View.VISIBLE
                                    back.visibility = View.GONE
                                    // The pivot is the centre of the front view, so a front view
                                    // 1080 pixels wide turns about x = 540.
                                    val animator = FrontBackSwitchAnimator(
                                        front,
                                        back,
                                        front.width / 2,
                                        front.height / 2
                                    )
                                    // The animation runs on the two-view fragment's root view, so
                                    // both containers turn together.
                                    view.startAnimation(animator)
                                }
                            }
                        }
                        // The base client is skipped for a flip link, so the web view does no
                        // other handling of it.
                        true
                    }
                    else -> super.overrideUrlLoading(context, webView, uri)
                }
            }
        }

        /**
         * Empty overrides keep both web views from showing the progress dialog that the base
         * detail fragment manages.
         */
        override fun showProgressDialog() {
        }

        override fun hideProgressDialog() {
        }

        private enum class Transition {
            NONE,
            NOT_IMPLEMENTED,
            FLIP_FROM_LEFT
        }
    }

    /**
     * 2画面切替アニメーション
     * 水平方向に回転する
     */
    private class FrontBackSwitchAnimator(
        private val frontView: View,
        private val BackView: View,
        centerX: Int,
        centerY: Int
    ) : Animation() {
        private val centerX: Float
        private val centerY: Float
        private var camera: Camera? = null
        private var backShown = false

        init {
            // The flip lasts 500 ms, fillAfter keeps the final transform, and the interpolator
            // eases the motion in and out.
            duration = 500
            fillAfter = true
            interpolator = AccelerateDecelerateInterpolator()

            this.centerX = centerX.toFloat()
            this.centerY = centerY.toFloat()
        }

        override fun applyTransformation(time: Float, t: Transformation) {
            val minRotate = 0.0f
            val maxRotate = 180.0f
            // For the first half, the rotation runs from 0 to 90 degrees; at time 0.25, for
            // example, it is 45 degrees.
            var rotate = minRotate + (maxRotate - minRotate) * time

            if (time >= 0.5f) {
                // From the halfway point, 180 is subtracted: time 0.5 gives -90, time 0.75 gives
                // -45 and time 1.0 gives 0, so the second view turns in from edge-on and ends
                // flat.
                rotate = minRotate + (maxRotate - minRotate) * time - 180.0f

                // backShown makes the visibility swap happen only once, even though this runs on
                // every frame after halfway.
                if (!backShown) {
                    frontView.visibility = View.GONE
                    BackView.visibility = View.VISIBLE
                    backShown = true
                }
            }

            val matrix: Matrix = t.matrix
            // Until initialize creates the camera, these calls are skipped and the matrix only
            // gets the two translations.
            camera?.save()
            camera?.rotateY(rotate)
            camera?.getMatrix(matrix)
            camera?.restore()
            // Shifting by the negative centre before the rotation and back after it turns the view
            // about its centre instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY)
            matrix.postTranslate(centerX, centerY)
        }

        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
            super.initialize(width, height, parentWidth, parentHeight)
            // A fresh Camera is made here, since the animation framework calls initialize before
            // it asks for transformations.
            camera = Camera()
        }
    }
}
