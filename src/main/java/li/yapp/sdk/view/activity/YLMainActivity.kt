/*
 * Runs the app's main screen. It waits for the tab bar JSON from the application, inflates the
 * data-bound main layout, and draws the tab bar and navigation bar. It then places the content
 * frame between the app bar, the tab bar and the ad container by adjusting the content's margins
 * and padding. Lifecycle callbacks drive the sign-in check, activation, the Play services and
 * billing checks, and beacon scanning. Fragments call the public helpers to realign the content,
 * hide bars, swap content navigation bars and slide a music player in or out, and every
 * binding-based helper does nothing until setupMainLayout has created the binding.
 */
package li.yapp.sdk.view.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PersistableBundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProviders
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar

import li.yapp.sdk.IYLBeaconService
import li.yapp.sdk.R
import li.yapp.sdk.animation.MarginAnimation
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.ActivityMainBinding
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.interfaces.YLFragmentInFragment
import li.yapp.sdk.model.YLActivationCenter
import li.yapp.sdk.model.YLCouponManager
import li.yapp.sdk.model.YLNotifier
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.repository.fragment.YLCouponLocalDataSource
import li.yapp.sdk.repository.fragment.YLCouponRemoteDataSource
import li.yapp.sdk.repository.fragment.YLCouponRepository
import li.yapp.sdk.repository.fragment.YLFavoriteLocalDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRemoteDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRepository
import li.yapp.sdk.service.YLBeaconJobService
import li.yapp.sdk.service.YLBeaconService
import li.yapp.sdk.support.YLBillingClient
import li.yapp.sdk.support.YLFirebaseAuthentication
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.support.YLTangerine
import li.yapp.sdk.support.YLZendeskChat
import li.yapp.sdk.usecase.activity.YLMainUseCase
import li.yapp.sdk.util.YLFacebook
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.util.YLSnackbarUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.YLLoopHScrollView
import li.yapp.sdk.view.YLNavigationBar
import li.yapp.sdk.view.YLTabBar
import li.yapp.sdk.view.fragment.YLMusicFragment
import li.yapp.sdk.view.fragment.YLRootFragment
import li.yapp.sdk.viewmodel.activity.YLMainViewModel

/**
 * Deprecation warnings are silenced for the whole class, which covers calls such as
 * ViewModelProviders.of.
 */
@Suppress("DEPRECATION")
class YLMainActivity : YLFragmentActivity() {
    companion object {
        /**
         * Log tag used by the beacon service error log in startBeaconScanning.
         */
        private val TAG = YLMainActivity::class.java.simpleName
    }

    /** Binding */
    private var binding: ActivityMainBinding? = null

    /** View model */
    private val _viewModel: YLMainViewModel? by lazy {
        // The view model graph is built on first access: one Retrofit service is shared by the
        // favorite and coupon remote sources, and a new Orma database backs the favorite local
        // source.
        val service = YLRetrofitModule.provideYLService(this.application)
        val favoriteRepository = YLFavoriteRepository(
                YLFavoriteRemoteDataSource(service),
                YLFavoriteLocalDataSource(OrmaDatabase.builder(this.application).build()))
        // The coupon manager is used only by the coupon local data source.
        val couponManager = YLCouponManager(this.application)
        val couponRepository = YLCouponRepository(
                YLCouponRemoteDataSource(service),
                YLCouponLocalDataSource(this.application, couponManager))
        // The factory is consulted only when no YLMainViewModel is stored yet for this activity;
        // otherwise the existing instance is returned.
        val factory = YLMainViewModel.Factory(YLMainUseCase(favoriteRepository, couponRepository))
        ViewModelProviders.of(this, factory).get(YLMainViewModel::class.java)
    }

    /** tabbar json from APIs */
    private var tabbarJSON: YLTabbarJSON? = null

    /**
     * Notification identifier taken from the launch intent. It is handed to notifyMessageOnStartup
     * after activation, or after request code 100 is granted, and is set to null after each
     * hand-off.
     */
    private var pendingNotificationId: String? = null

    /** Top margin of the content, saved while the content is aligned to the parent top */
    private var savedTopMargin = 0

    /**
     * The one global layout listener currently registered on the ad container. It is kept so that
     * setAdContainerViewTreeObserver can remove it before adding a new one.
     */
    private var adContainerGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Set by showMusicPlayer and cleared by deleteMusicPlayer and onDestroy.
     */
    var musicFragment: YLMusicFragment? = null

    /** True while the music player is being shown */
    var inMusicFragmentAnimation = false

    /** 警告メッセージを表示しているSnackbar */
    private var warningSnackbar: Snackbar? = null

    /** ServiceConnection */
    internal var serviceConnection: ServiceConnection? = null

    /**
     * On create
     *
     * @param savedInstanceState bundle
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (this.application as YLApplication).getAndSetupTabbarJSON(object : YLApplication.OnRetrieveTabbarJSONListener {
            // setupMainLayout runs only from this callback, so binding stays null, and the layout
            // helpers do nothing, until the JSON has been delivered.
            override fun onRetrieve(json: YLTabbarJSON?) {
                // setupMainLayout dereferences tabbarJSON with !!, so the field must be stored
                // before the call.
                tabbarJSON = json
                setupMainLayout()
            }
        })

        // These calls are the first access to the lazy view model, so the repositories and the
        // database are built here, during onCreate.
        _viewModel?.changeOverFavorite()

        _viewModel?.shareCoupon()

        // Back presses go first to the fragment in the content frame, if it implements
        // YLFragmentInFragment, so that it can pop its own nested back stack.
        onBackPressedDispatcher.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        val fragment = supportFragmentManager.findFragmentById(R.id.content) as? YLFragmentInFragment
                        if (fragment == null || !fragment.popFirstBackStack()) {
                            // Disabling this callback before dispatching again lets the dispatcher
                            // skip it and fall through to the next handler or the default finish.
                            // Re-enabling it afterwards makes later presses come back here.
                            isEnabled = false
                            onBackPressedDispatcher.onBackPressed()
                            isEnabled = true
                        }
                    }
                })

        // Setup pairs with release in onDestroy; scanning is started in onResume and stopped in
        // onPause.
        YLTangerine.setup(this)
    }

    override fun onDestroy() {
        // The player fragment is removed with commitAllowingStateLoss because the activity's state
        // may already be saved by the time it is destroyed.
        musicFragment?.stopMusicService()
        supportFragmentManager.findFragmentById(R.id.music_player_container)
                ?.let {
                    supportFragmentManager.beginTransaction().apply {
                        remove(it)
                        commitAllowingStateLoss()
                    }
                }

        musicFragment = null

        // The ad container is shown again here when an ad view exists.
        if (adView != null) {
            binding?.adContainer?.visibility = View.VISIBLE
        }

        // onServiceConnected unbinds and clears the field itself, so only a connection that has
        // not yet connected is left to unbind here.
        serviceConnection?.let {
            unbindService(it)
            serviceConnection = null
        }
        YLTangerine.release()

        super.onDestroy()
    }

    /**
     * On new intent
     *
     * @param intent intent
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Deep links in intents delivered to the running activity are passed on here;
        // setupMainLayout does the same for the launch intent.
        YLMarketingCloud.fetchDeepLink(this, intent)
    }

    /**
     * on result
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        intent
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Chat starts only when the result code is 107 and the overlay permission check passes;
        // any other result is ignored.
        if (resultCode == 107 && YLZendeskChat.checkManageOverlayPermission(this)) {
            YLZendeskChat.startChat(this)
        }
    }

    public override fun onResume() {
        super.onResume()

        // Everything inside this block waits for the asynchronous sign-in check. A signed-out user
        // causes the app to restart through the router.
        YLFirebaseAuthentication.isSignedIn(this) { isSignedIn ->
            if (isSignedIn) {
                // The warning snackbar uses binding!!.root, so this branch relies on
                // setupMainLayout having already run. Its action restarts the app and dismisses
                // the snackbar.
                if (!YLNetworkUtil.isOnline(this)) {
                    (this@YLMainActivity.application as? YLApplication)?.let {
                        it.isTabbarWarning = false
                        warningSnackbar = YLSnackbarUtil.showNetworkWarningSnackbar(it, binding!!.root, YLSnackbarUtil.WarningTarget.TAB_BAR, View.OnClickListener {
                            YLRouter.restartApp(this@YLMainActivity)
                            warningSnackbar?.dismiss()
                        })
                    }
                }
                // The stored activation code is sent, and a successful result goes to
                // activationCenterDidFinishActivating. Errors are swallowed by the empty handler.
                YLActivationCenter.defaultCenter(this).activateWithActivationCodeObservable(YLActivationCodeManager.getInstance(this).activationCode).subscribe({ json -> activationCenterDidFinishActivating(json) }, {})

                this.checkPlayService()
                this.checkBilling()

                // Foreground mode is requested here; onPause requests background mode.
                this.startBeaconScanning(true)
            } else {
                YLRouter.restartApp(this@YLMainActivity)
            }
        }

        // Runs straight away, without waiting for the sign-in result.
        YLTangerine.startScanning()
    }

    public override fun onPause() {
        super.onPause()
        startBeaconScanning(false)
        YLTangerine.stopScanning()
    }

    /**
     * on request permissions result
     *
     * @param requestCode  request code
     * @param permissions  permissions
     * @param grantResults grant results
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        YLTangerine.onRequestPermissionsResult(this, requestCode, permissions, grantResults)

        // Only request code 100 with granted results replays the pending notification; the
        // identifier is then cleared.
        if ((requestCode == 100) && YLPermissionHelper.isGranted(grantResults)) {
            YLNotifier.getInstance(this).notifyMessageOnStartup(this.pendingNotificationId, requestCacheObservable, this)
            pendingNotificationId = null
        }
    }

    /**
     * Builds the whole screen. It runs when the first tab bar JSON arrives and again from
     * activationCenterDidFinishActivating when the layout changes, and each run installs a new
     * binding.
     */
    fun setupMainLayout() {
        val app = this.application as YLApplication

        // Replacing the content view discards the previous layout, so every view reached through
        // binding after this point belongs to the new inflation.
        this.binding = DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main)

        hasTabBar = true

        // tabbar
        YLTabBar(this).also {
            // The tab bar is stored on the application, where the tabBarHeight property reads its
            // height; tabbarJSON must not be null here.
            app.tabBar = it
            it.draw(this.tabbarJSON!!)
        }

        binding?.let {
            this@YLMainActivity.navigationBarBinding = it.mainNavigationBarLayout
            it.navigationBarAppBarLayout.apply {
                outlineProvider = null // 影を消す
                // The app bar and bottom container consume every touch, so touches never reach the
                // content underneath them.
                setOnTouchListener(ConsumeTouchListener.APP_BAR_TOUCH_LISTENER)
            }
            it.bottomContainer.setOnTouchListener(ConsumeTouchListener.BOTTOM_TOUCH_LISTENER)

            // The content starts below the app bar, with a bottom margin that covers the tab bar
            // and the ad container.
            setContentAlignParentVertical(alignParentTop = false, alignParentBottom = false)

            // scroll flagを外す
            (it.navigationBarAppBarInnerLayout.layoutParams as? AppBarLayout.LayoutParams)?.let { innerLp ->
                innerLp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                // Assigning layoutParams back is what makes the changed scroll flag take effect on
                // the next layout.
                it.navigationBarAppBarInnerLayout.layoutParams = innerLp
            }

            // content の下マージンを調整
            (it.content.layoutParams as? ViewGroup.MarginLayoutParams)?.let { contentLp ->
                val tabBarHeight = this@YLMainActivity.tabBarHeight.toInt()
                // Example: an ad container 150 px high and a tab bar 168.0f high give a bottom
                // margin of 318.
                contentLp.bottomMargin = adContainerHeight + tabBarHeight
                it.content.layoutParams = contentLp
                // When an ad exists but its container has not been measured yet (height 0), the
                // margin is recomputed once the container gets a non-zero height.
                if (shouldSetAdContainerViewTreeObserver()) {
                    setAdContainerViewTreeObserver(
                        object : AdContainerViewTreeObserverCallBack {
                            override fun onGlobalLayout(adContainerHeight: Int) {
                                contentLp.bottomMargin = tabBarHeight + adContainerHeight
                                it.content.layoutParams = contentLp
                            }
                        }
                    )
                }
            }
        }

        tabbarJSON?.let {
            // The navigation bar is built from the first right button entry, which is the same
            // entry isNavigationBarButtonLink compares against.
            val navigationBar = YLNavigationBar(this, it.firstRightButtonEntry)
            navigationBarBinding?.let { binding -> navigationBar.draw(binding) }
            this@YLMainActivity.navigationBar = navigationBar
        }

        YLCustomView.customActivityView(this)

        val uri = this.intent.data

        if ((uri != null) && uri.isHierarchical) {
            val scheme = uri.scheme ?: ""
            val path = uri.toString().replace(scheme + ":", "")

            if (!TextUtils.isEmpty(path) && path != "/" && path != "//" && uri.getQueryParameter("code") == null) {
                YLRouter.redirectToFakeEntry(this, requestCacheObservable, uri.toString())
            }
        }

        // Marketing Cloud
        YLMarketingCloud.fetchDeepLink(this, this.intent)

        // Facebook SDK
        YLFacebook.fetchDeferredAppLink(this)

        // Notification identifier
        this.intent.getStringExtra("notificationIdentifier")?.let { pendingNotificationId = it }
        // Removing the extra stops the identifier from being read again when setupMainLayout
        // reruns on the same intent.
        this.intent.removeExtra("notificationIdentifier")

        // ライセンスショートカット
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Dynamic shortcuts need API 25 (N_MR1). setDynamicShortcuts replaces the whole
            // dynamic list, so this leaves only the license shortcut.
            getSystemService(ShortcutManager::class.java)?.let {
                val shortcuts = mutableListOf<ShortcutInfo>()

                val intent = Intent(this, YLWebActivity::class.java).apply {
                    putExtra("type", YLWebActivity.TYPE_LICENSE)
                    action = Intent.ACTION_VIEW
                }
                val shortcutInfo = ShortcutInfo.Builder(this, "shortcut_licence")
                    .setShortLabel(resources.getString(R.string.shortcut_short_label_licence))
                    .setLongLabel(resources.getString(R.string.shortcut_long_label_licence))
                    .setIcon(Icon.createWithResource(this, R.drawable.icon_license))
                    .setIntent(intent).build()

                shortcuts.add(shortcutInfo)
                it.setDynamicShortcuts(shortcuts)
            }
        }

        setupAd()
    }

    /**
     * Create custom navigation bar content
     *
     * @return custom navigation bar binding.
     */
    fun createContentNavigationBar(parentContainer: FrameLayout? = binding?.contentNavigationBarContainer, leftContentButton: RelativeLayout? = null, rightContentButton: RelativeLayout? = null): NavigationBarBinding? = parentContainer?.let {
        // Returns null when there is no container or no navigationBar. The container defaults to
        // the binding's content navigation bar container.
        navigationBar?.createContentNavigationBar(it, leftContentButton, rightContentButton, this.navigationBarBinding)
    }

    fun removeContentNavigationBar(contentNavigationBar: View? = null, subBar: View? = null, isInScrollMenu: Boolean = false) {
        // After destruction the binding's views must not be touched, so the method returns early.
        if (this.isDestroyed) return

        // Inside a scroll menu the content alignment is left as it is; otherwise the content is
        // placed back below the app bar.
        if (!isInScrollMenu)
            setContentAlignParentVertical(alignParentTop = false, alignParentBottom = false)

        if (contentNavigationBar != null) {
            binding?.let { it.contentNavigationBarContainer?.removeView(contentNavigationBar) }
        }

        navigationBarBinding?.let { it.navigationBarContainer?.visibility = View.VISIBLE }

        binding?.let {
            it.navigationBarContentContainer.removeView(subBar)
            // The translations are reset so that the content container and the track scroller
            // return to their unscrolled positions.
            it.navigationBarContentContainer.translationY = 0f
            it.navigationBarContentContainer.visibility = View.GONE
            it.trackScroller.translationY = 0f
        }

        setNavigationBarVisibility(View.VISIBLE)
    }

    /**
     * Top alignment removes the content behavior, so the app bar no longer pushes the content
     * down, and moves the top margin into savedTopMargin. Non-top alignment restores both.
     */
    fun setContentAlignParentVertical(alignParentTop: Boolean, alignParentBottom: Boolean) {
        binding?.let {
            if (alignParentTop) {
                it.content.top = 0

                (it.content.layoutParams as? CoordinatorLayout.LayoutParams)?.let { contentLp -> contentLp.behavior = null }

                (it.content.layoutParams as? ViewGroup.MarginLayoutParams)?.let { contentLp ->
                    if (this.savedTopMargin == 0)
                        // The margin is saved only while savedTopMargin is 0, so a second top
                        // alignment cannot overwrite it with the 0 set by the first. Example:
                        // margin 144 becomes saved 144 and margin 0, and a repeat call keeps 144.
                        this.savedTopMargin = contentLp.topMargin
                    contentLp.topMargin = 0
                }
            } else {
                // Setting top moves the view at once; the behavior and the margin take over at the
                // next layout.
                it.content.top = it.navigationBarAppBarLayout.bottom

                (it.content.layoutParams as? CoordinatorLayout.LayoutParams)?.let { contentLp -> contentLp.behavior = YLContentsBehavior() }

                // Nothing is restored when savedTopMargin is 0, so a content frame that was never
                // aligned to the top keeps its current margin.
                if (this.savedTopMargin > 0) {
                    (it.content.layoutParams as? ViewGroup.MarginLayoutParams)?.let { contentLp ->
                        contentLp.topMargin = savedTopMargin
                        // Reset so that the next top alignment saves the margin afresh.
                        this.savedTopMargin = 0
                    }
                }
            }

            if (alignParentBottom) {
                setContentBottomMargin(0)
            } else {
                // Example: an ad container 150 px high and a tab bar 168 px high give a bottom
                // margin of 318. If the ad is not measured yet, the listener applies the real
                // height later.
                val adContainerHeight = it.adContainer.height
                val tabBarHeight     = this.tabBarHeight.toInt()
                setContentBottomMargin(adContainerHeight + tabBarHeight)
                if (shouldSetAdContainerViewTreeObserver()) {
                    setAdContainerViewTreeObserver(object:AdContainerViewTreeObserverCallBack{
                        override fun onGlobalLayout(adContainerHeight: Int) {
                            setContentBottomMargin(adContainerHeight + tabBarHeight)                                                        // tabBarとadContainerの高さを追加
                        }
                    })
                }
            }
        }
    }

    /**
     * Reassigning layoutParams requests a new layout with the new margin.
     */
    fun setContentBottomMargin(margin: Int) {
        binding?.let {
            (it.content.layoutParams as? ViewGroup.MarginLayoutParams)?.let { contentLp ->
                contentLp.bottomMargin = margin
                it.content.layoutParams = contentLp
            }
        }
    }

    fun setBottomContainerVisibility(visibility: Int) {
        binding?.let {
            it.bottomContainer.visibility = visibility
            // Only GONE clears the bottom margin. Making the container visible again does not
            // restore it; setContentBottomMargin or setContentAlignParentVertical must do that.
            if (visibility == View.GONE) {
                (it.content.layoutParams as? ViewGroup.MarginLayoutParams)?.let { contentLp ->
                    contentLp.bottomMargin = 0
                    it.content.layoutParams = contentLp
                }
            }
        }
    }

    fun setNavigationBarVisibility(visibility: Int) {
        binding?.let {
            it.navigationBarAppBarLayout.visibility = visibility
            // Only GONE clears the top margin; showing the bar again leaves the margin at 0.
            if (visibility == View.GONE) {
                (it.content.layoutParams as? ViewGroup.MarginLayoutParams)?.let { contentLp ->
                    contentLp.topMargin = 0
                    it.content.layoutParams = contentLp
                }
            }
        }
    }

    /**
     * Calls back with the ad container height once it has been laid out with a non-zero height
     */
    fun setAdContainerViewTreeObserver(callBack: AdContainerViewTreeObserverCallBack) {
        // Any earlier listener is removed first, so at most one callback is ever pending. A newer
        // call replaces an older callback that has not yet fired.
        binding?.adContainer?.let { adContainer ->
            adContainer.viewTreeObserver.removeOnGlobalLayoutListener(adContainerGlobalLayoutListener)
            adContainerGlobalLayoutListener = null
            adContainerGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                // Reads the live container height on every layout pass until that height is
                // non-zero.
                val height = this.adContainerHeight
                if (height > 0) {
                    // The listener removes itself on the first non-zero height, so each callback
                    // fires at most once.
                    adContainer.viewTreeObserver.removeOnGlobalLayoutListener(adContainerGlobalLayoutListener)
                    callBack.onGlobalLayout(height)
                }
            }
            adContainer.viewTreeObserver.addOnGlobalLayoutListener(adContainerGlobalLayoutListener)
        }
    }

    /**
     * True only when an ad view exists and its container still has height 0, which is before the
     * container's first measured layout.
     */
    fun shouldSetAdContainerViewTreeObserver(): Boolean = adView != null && adContainerHeight == 0

    // タブバーを高さ×ratio分だけ下に移動
    fun setTabBarTransitionY(ratio: Float) {
        // Example: with a tab bar 168 px high, ratio 0.5 moves it down 84 px, and ratio 1.0 moves
        // it fully out of view.
        binding?.bottomContainer?.translationY = tabBarHeight * ratio
    }

    //メインコンテンツのpadding下部を縮小した大きさに変更
    fun setContentPaddingBottom(ratio: Float) {
        // Bottom padding is the tab bar height times ratio, truncated. Example: 168 × 0.25 gives
        // 42 px.
        val tabbarHeight = tabBarHeight
        binding?.let {
            var contentScroller = it.content
            contentScroller.setPadding(contentScroller.paddingLeft, contentScroller.paddingTop,
                    contentScroller.paddingRight, (tabbarHeight * ratio).toInt())
        }
    }


    fun showMusicPlayer(requestUrl: String) {
        // The flag blocks a second call while a slide is running; onAnimationEnd clears it.
        if (this.inMusicFragmentAnimation) return
        // TODO:アニメーションでロック
        inMusicFragmentAnimation = true
        // Any current player is faded out and removed before the new fragment is added.
        deleteMusicPlayer()
        val musicFragment = YLMusicFragment.newInstance(requestUrl)
        this.supportFragmentManager.beginTransaction().apply {
            add(R.id.music_player_container, musicFragment)
            commit()
        }
        this.musicFragment = musicFragment

        binding?.let {
            val musicContainer = it.musicPlayerContainer
            // The container starts one root height below its place. As the value goes from 1 to 0,
            // it slides up while the tab bar slides down. Example: with a root 1920 px high, value
            // 0.25 puts the container at 480 and the tab bar at ratio 0.75.
            val containerHeight = it.root.height
            musicContainer.visibility = View.GONE
            musicContainer.translationY = containerHeight.toFloat()
            val anim = ValueAnimator.ofFloat(1.0f, 0.0f)
            anim.duration = 300
            anim.addUpdateListener { animation ->
                val value = animation.animatedValue.toString()
                // The animated value is read through toString and then toFloat.
                musicContainer.translationY = containerHeight * value.toFloat()
                setTabBarTransitionY(1 - value.toFloat())
            }
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // When the slide ends, the bottom padding equals the full tab bar height, and
                    // only then does the fragment load its data.
                    setContentPaddingBottom(1.0f)
                    this@YLMainActivity.musicFragment?.reloadData()
                    inMusicFragmentAnimation = false
                }

                override fun onAnimationStart(animation: Animator?) {
                    // The player container becomes visible only when the slide begins. The ad
                    // container is hidden until deleteMusicPlayer or the error path shows it
                    // again.
                    musicContainer.visibility = View.VISIBLE
                    if (adView != null) {
                        binding?.adContainer?.visibility = View.GONE
                    }
                }
            })
            anim.start()
        }
    }

    fun showMusicReloadDataErrorSnackbar() {
        // Plays the player slide in reverse: as the value goes from 0 to 1, the container moves
        // down out of view, the tab bar moves back up and the bottom padding shrinks to 0. The
        // player fragment stays attached.
        val anim = ValueAnimator.ofFloat(0.0f, 1.0f)
        anim.duration = 300
        binding?.let {
            val tracksContainer = it.musicPlayerContainer
            val containerHeight = it.root.height
            anim.addUpdateListener { animation ->
                val value = animation.animatedValue.toString()
                tracksContainer.translationY = containerHeight * value.toFloat()
                setTabBarTransitionY(1 - value.toFloat())
                setContentPaddingBottom(1 - value.toFloat())
            }
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    setContentPaddingBottom(0F)
                    // Any earlier warning is dismissed before the new snackbar takes the
                    // warningSnackbar field.
                    warningSnackbar?.dismiss()

                    warningSnackbar = YLSnackbarUtil.createSnackbar(it.root).also { snackbar ->
                        snackbar.addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                // The field is cleared only if it still holds this snackbar, so
                                // dismissing an old snackbar does not clear a newer one.
                                if (warningSnackbar === snackbar) {
                                    warningSnackbar = null
                                }
                            }
                        })
                        snackbar.show()
                    }
                    if (adView != null) {
                        binding?.adContainer?.visibility = View.VISIBLE
                    }
                }
            })
            anim.start()
        }
    }

    fun deleteMusicPlayer() {
        // The music is faded out before its fragment is removed with a normal commit.
        fadeoutStop()
        supportFragmentManager.findFragmentById(R.id.music_player_container)
                ?.let {
                    supportFragmentManager.beginTransaction().apply {
                        remove(it)
                        commit()
                    }
                }

        this.musicFragment = null

        if (adView != null) {
            binding?.adContainer?.visibility = View.VISIBLE
        }
    }

    fun fadeoutStop() {
        musicFragment?.fadeoutStop()
    }

    /** Check Billing code. */
    private fun checkBilling() {
        // The tab bar JSON is requested again, and billing is checked only when both the JSON and
        // a non-empty activation code are present.
        val app = this.application as? YLApplication

        app?.getAndSetupTabbarJSON(object : YLApplication.OnRetrieveTabbarJSONListener {
            override fun onRetrieve(json: YLTabbarJSON?) {
                val activationCode = YLActivationCodeManager.getInstance(this@YLMainActivity).activationCode
                if (json != null && !activationCode.isNullOrEmpty()) {
                    YLBillingClient.shouldSwitchApp(this@YLMainActivity, json, activationCode) { isSwitchApp, _ ->
                        if (isSwitchApp) {
                            // The app restarts only when the billing client reports that it should
                            // switch.
                            YLRouter.restartApp(this@YLMainActivity)
                        }
                    }
                }
            }
        })
    }

    private fun checkPlayService() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status                = googleApiAvailability.isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)

        // Only errors the user can resolve produce a notification; success and other errors are
        // ignored.
        if ((status != ConnectionResult.SUCCESS) && GooglePlayServicesUtilLight.isUserRecoverableError(status)) {
            googleApiAvailability.showErrorNotification(this, status)
        }
    }

    fun isNavigationBarButtonLink(linkUrl: String): Boolean {
        // Returns false when there is no JSON or no first right button entry.
        val rightButtonEntry = tabbarJSON?.firstRightButtonEntry ?: return false

        // Just use protocol, host and path
        val uri1 = Uri.parse(linkUrl)
        val uri2 = Uri.parse(rightButtonEntry.urlLink)
        return uri1.scheme == uri2.scheme && uri1.host == uri2.host && uri1.path == uri2.path
    }

    /**
     * Is 0 before the layout exists or before the container has been laid out.
     */
    val adContainerHeight: Int
        get() = binding?.adContainer?.height ?: 0

    /**
     * Is 0f when the application has no tab bar.
     */
    val tabBarHeight: Float
        get() = (application as? YLApplication)?.tabBar?.tabBarHeight ?: 0f

    fun getNavigationBarContentContainer(): FrameLayout? = binding?.navigationBarContentContainer

    fun getNavigationBarAppBarLayout(): AppBarLayout? {
        return binding?.navigationBarAppBarLayout
    }

    /**
     * Start beacon scanning
     *
     * @param isForeground true if in foreground
     */
    fun startBeaconScanning(isForeground: Boolean) {
        // The task id is the sku string resource parsed as a hexadecimal Long and then truncated
        // to an Int.
        val taskId = java.lang.Long.parseLong(getString(R.string.sku), 16).toInt()
        // On API 26 and above, with the job running, the job is rescheduled with no delay only
        // while the notifier reports a found beacon; otherwise it is cancelled.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && YLApplication.isMyJobServiceRunning(this, taskId)) {
            val notifier = YLNotifier.getInstance(this)
            if (notifier.isBeaconFound) {
                val bundle = PersistableBundle()
                bundle.putBoolean("isForeground", isForeground)
                bundle.putBoolean("isBeaconFound", true)
                YLBeaconJobService.schedule(this, 0L, bundle)
            } else {
                YLBeaconJobService.cancel(this)
            }
        } else {
            // Otherwise the activity binds to the beacon service for a single exchange and then
            // unbinds.
            val serviceIntent = Intent(this, YLBeaconService::class.java)

            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    val beaconService = IYLBeaconService.Stub.asInterface(service)

                    try {
                        // The beacon list is refreshed before the region detection mode is set. A
                        // RemoteException only logs, and the unbind still follows.
                        beaconService.updateBeacons()
                        beaconService.canDetectRegion(isForeground)
                    } catch (e: RemoteException) {
                        Log.e(TAG, "[beaconServiceCanDetectRegion][beaconService] e.message=" + e.message, e)
                    }

                    // The field is cleared only if it still holds this connection, so a newer
                    // connection from a later call remains for onDestroy to unbind.
                    if (serviceConnection === this) {
                        serviceConnection = null
                    }

                    // Unbinding right after the calls limits the binding to this one exchange.
                    unbindService(this)
                }

                override fun onServiceDisconnected(name: ComponentName) {
                }
            }

            bindService(serviceIntent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        }
    }

    fun getTabbar(): LinearLayout? {
        return binding?.tabbar
    }

    fun getBottomContainer(): LinearLayout? {
        return binding?.bottomContainer
    }

    fun getProgressBar(): ProgressBar? {
        return binding?.progressBar
    }

    fun getTrackScroller(): YLLoopHScrollView? {
        return binding?.trackScroller
    }

    /**
     * Receives the ad container's first non-zero measured height.
     */
    interface AdContainerViewTreeObserverCallBack {
        fun onGlobalLayout(adContainerHeight: Int)
    }

    //================================================================================
    // Inner Class
    //================================================================================
    class YLContentsBehavior : CoordinatorLayout.Behavior<FrameLayout> {
        /**
         * The no-argument constructor is used in code, and the two-argument one allows the
         * behavior to be declared in XML.
         */
        constructor() : super() {}

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

        override fun layoutDependsOn(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
            // The content layout follows any AppBarLayout sibling.
            return dependency is AppBarLayout
        }

        override fun onDependentViewChanged(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
            (child.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The content's top margin follows the app bar's bottom edge, so the content stays
                // just under the bar as the bar moves. Returning true reports that the child
                // changed.
                it.topMargin = dependency.bottom
                child.layoutParams = it
            }
            return true
        }
    }

    /**
     * Moves the tab bar in the opposite direction to the app bar and stretches the content frame
     * down to match.
     */
    class YLTabBarBehavior : CoordinatorLayout.Behavior<LinearLayout> {
        /** Top of the app bar when it was first seen */
        private var initialTop = -1

        constructor() : super() {}

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

        override fun layoutDependsOn(parent: CoordinatorLayout, child: LinearLayout, dependency: View): Boolean {
            return dependency is AppBarLayout
        }

        override fun onDependentViewChanged(parent: CoordinatorLayout, child: LinearLayout, dependency: View): Boolean {
            // -1 marks that no baseline has been taken yet; the first observed top becomes the
            // reference.
            if (initialTop == -1) {
                initialTop = dependency.top
            }
            // Example: with an initial top of 0, an app bar top of -100 gives a translation of
            // 100, so the tab bar moves down 100 px.
            val translationY = (-dependency.top + initialTop).toFloat()
            child.translationY = translationY
            parent.findViewById<FrameLayout>(R.id.content)?.let {
                // The content's bottom becomes the tab bar's top plus the translation, so the
                // content fills the space the tab bar leaves.
                it.bottom = child.top + translationY.toInt()
            }
            return true
        }

        companion object {
            private val TAG = YLTabBarBehavior::class.java.simpleName
        }
    }

    /**
     * Consumes every touch so that it does not reach the views behind.
     */
    private class ConsumeTouchListener private constructor(private val kind: Int) : View.OnTouchListener {
        /**
         * onTouch
         *
         * @param v     view
         * @param event MotionEvent
         * @return always true
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Returning true consumes the event, so views behind never receive it.
            return true
        }

        companion object {
            /**
             * Two shared instances, one for each container in setupMainLayout. onTouch does not
             * read kind, so both behave the same way.
             */
            val APP_BAR_TOUCH_LISTENER = ConsumeTouchListener(0)
            val BOTTOM_TOUCH_LISTENER = ConsumeTouchListener(1)
        }
    }

    private fun activationCenterDidFinishActivating(json: YLTabbarJSON) {
        // Without earlier JSON this is false. When there is earlier JSON, the layout is rebuilt
        // only if the feed comparison reports a change.
        val isLayoutUpdated = this.tabbarJSON?.let { it.feed.updateComparison(json.feed) } ?: false
        if (isLayoutUpdated) {
            val app = this.application as YLApplication
            // The new JSON is stored on the application and on the activity before
            // setupMainLayout, which reads tabbarJSON.
            app.setTabbarJson(json)
            tabbarJSON = json
            this.setupMainLayout()
        }

        val notifier = YLNotifier.getInstance(this)
        // The pending notification is delivered after every activation, whether or not the layout
        // changed, and is then cleared.
        notifier.notifyMessageOnStartup(pendingNotificationId, requestCacheObservable, this)
        this.pendingNotificationId = null

        // Retrieve Pull View if found
        notifier.retrieveNotificationJSON(requestCacheObservable, object : YLNotifier.OnRetrieveNotificationListener {
            override fun onRetrieve(notificationJSON: YLNotifyNotificationJSON?) {
                // Only entries whose parsed category is pull are handled. The return at the end
                // stops after the first one, so at most one pull view is drawn for each retrieval.
                notificationJSON!!.feed.entry.filter { it!!.getParsedCategory(this@YLMainActivity).isPull }.forEach {
                    val category = it.getParsedCategory(this@YLMainActivity)

                    // Draw pull view
                    val transform = category.transform
                    // Elements 4 and 5 of the category transform are the offsets passed to the
                    // margin animation of the main view.
                    val translateX = transform[4]
                    val translateY = transform[5]

                    val mainView = this@YLMainActivity.findViewById<View>(R.id.main)
                    val cover = this@YLMainActivity.findViewById<View>(R.id.pull_view_cover)
                    val overlay = this@YLMainActivity.findViewById<View>(R.id.overlay_for_pull)
                    // The same animation object is played forward here and reversed by the overlay
                    // and the cover.
                    val marginAnim = MarginAnimation(mainView, 0, translateX, 0, translateY)
                    marginAnim.duration = 300
                    mainView.startAnimation(marginAnim)
                    overlay.visibility = View.VISIBLE
                    // Tapping the overlay plays the reversed animation and hides the overlay.
                    overlay.setOnClickListener {
                        mainView.startAnimation(marginAnim.reverse())
                        overlay.visibility = View.GONE
                    }

                    // The pull view fragment receives the whole entry as JSON under the "entry"
                    // key.
                    val rootFragment = YLRootFragment()
                    val bundle : Bundle = Bundle()
                    bundle.putString("entry", YLGsonUtil.gson().toJson(it))
                    rootFragment.arguments = bundle
                    supportFragmentManager.beginTransaction()
                            .add(R.id.pull_view, rootFragment)
                            .commit()

                    // ACTION_DOWN on the cover reverses the animation and hides the overlay.
                    // Returning false leaves the touch unconsumed.
                    cover.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            mainView.startAnimation(marginAnim.reverse())
                            overlay.visibility = View.GONE
                        }

                        // TODO: why return false???
                        return@setOnTouchListener false
                    }

                    // Returns from onRetrieve, so no later pull entries are drawn.
                    return
                }
            }
        })
    }

}
