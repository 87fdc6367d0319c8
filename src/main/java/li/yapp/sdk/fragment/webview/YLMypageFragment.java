/*
 * Shows a my-page screen made of two web pages that flip like the two faces of a card. The outer
 * fragment only places a child fragment in R.id.content_fragment and passes reloads and visibility
 * on to it. That child fetches a feed from tabbarLink._href. When the feed has exactly two
 * entries, it puts one web-view fragment in view1 and one in view2, and only the first of them
 * loads its URL at once. A flip link clicked in either page is caught by the custom web-view
 * client, which loads a deferred front page, swaps the visible container and runs a 180-degree
 * turn around the Y axis.
 */
package li.yapp.sdk.fragment.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.functions.Consumer;

import jp.wasabeef.blurry.Blurry;

import li.yapp.sdk.R;
import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.interfaces.YLFragmentInFragment;
import li.yapp.sdk.model.YLBrightness;
import li.yapp.sdk.model.gson.YLMypageJSON;
import li.yapp.sdk.model.gson.fragmented.YLCustomDetailJSON;
import li.yapp.sdk.rx.request.RequestObservable;
import li.yapp.sdk.util.YLNetworkUtil;
import li.yapp.sdk.util.YLSnackbarUtil;
import li.yapp.sdk.view.activity.YLFragmentBaseActivity;
import li.yapp.sdk.view.fragment.YLRootFragment;

/**
 * Shell with no content of its own: the page is drawn by the nested two-view fragment, which is
 * added to this fragment's own FragmentManager rather than to a child manager.
 */
public class YLMypageFragment extends YLBaseFragment {
    public static final String TAG = YLMypageFragment.class.getSimpleName();

    /**
     * Null until onCreate runs, which is why setUserVisibleHint checks it before passing the hint
     * on.
     */
    public YLMypageTwoViewFragment twoViewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new child is built on every onCreate and given this fragment's arguments, so it reads
        // the same keys, such as BUNDLE_IS_IN_SCROLL_MENU and the tab bar link.
        twoViewFragment = new YLMypageTwoViewFragment();
        twoViewFragment.setArguments(getArguments());
        // replace swaps out whatever sits in content_fragment, so only the newest child stays in
        // that container.
        getFragmentManager().beginTransaction()
            .replace(R.id.content_fragment, twoViewFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Back took my page off: the child, put in by a transaction of its own outside that back-stack
        // entry, goes with it (a manager being destroyed takes it itself).
        if (!getFragmentManager().isDestroyed()) {
            getFragmentManager().beginTransaction().remove(twoViewFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Activity activity = getActivity();

        if (activity instanceof YLFragmentBaseActivity) {

            // The navigation bar and its padding are hidden only inside YLFragmentBaseActivity;
            // other host activities are left as they are, and nothing here shows the bar again.
            activity.findViewById(R.id.navigation_bar).setVisibility(View.GONE);
            activity.findViewById(R.id.navigation_bar_padding).setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // The refetch has to run in the child, because it owns the request and the two web views.
        twoViewFragment.reloadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before onCreate has built the child; it is then only stored by
        // super.
        if (twoViewFragment != null) {
            twoViewFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Holds the two page containers, fetches the feed that names their URLs, and keeps the screen
     * brightness tied to whether this page is showing.
     */
    public static class YLMypageTwoViewFragment extends YLBaseFragment implements YLFragmentInFragment {
        // true = 表示状態の変化に合わせて画面の明るさを切り替える
        public boolean syncVisibility = true;

        public View rootView;
        public YLMyWebviewFragment webviewOne;
        public YLMyWebviewFragment webviewTwo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_mypage_two_view, container, false);

            Bundle args = getArguments();
            // Inside a scroll menu the first hint is applied here. syncVisibility takes the
            // current-page flag, so only the current page raises brightness, and a false hint
            // changes nothing. After that the flag goes back to true. Because the key is removed,
            // a later rebuild of the view reads false: the first creation with true gives a true
            // hint and high brightness, and a rebuild gives a false hint with brightness
            // untouched.
            boolean isInScrollMenu = args.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false);
            boolean isCurrentFragment = args.getBoolean("BUNDLE_IS_CURRENT_FRAGMENT", false);
            if (isInScrollMenu) {
                syncVisibility = isCurrentFragment;
                setUserVisibleHint(isCurrentFragment);
                syncVisibility = true;
                args.remove("BUNDLE_IS_CURRENT_FRAGMENT");
            }
            return rootView;
        }

        @Override
        public void onPause() {
            super.onPause();

            YLBrightness brightness = YLBrightness.INSTANCE;

            int brightnessReset = brightness.getBRIGHTNESS_RESET();

            // Brightness is reset only if this page had it raised, which matches onResume raising
            // it only while visible.
            if (getUserVisibleHint()) {
                brightness.switchBrightness(getActivity(), brightnessReset);
            }
        }

        @Override
        public void onResume() {
            super.onResume();

            YLBrightness brightness = YLBrightness.INSTANCE;

            int brightnessHigh = brightness.getBRIGHTNESS_HIGH();

            if (getUserVisibleHint()) {
                brightness.switchBrightness(getActivity(), brightnessHigh);
            }

            // 子の WebView が未作成か自動リロード中の場合はリロードする
            if (webviewOne == null || webviewTwo == null || webviewOne.isAutoReloading || webviewTwo.isAutoReloading) {
                reloadData();
            }
        }

        @Override
        public Fragment getContentRootFragment() {
            Fragment fragment = getParentFragment();

            // Only a YLRootFragment parent counts as the content root; any other parent, or none,
            // gives null.
            if (fragment == null || !(fragment instanceof YLRootFragment)) {
                return null;
            }

            return fragment;
        }

        @Override
        public void refreshOnViewInFront() {
            reloadData();
        }

        @Override
        public boolean popFirstBackStack() {
            // Always false: this container has no back stack of its own to pop.
            return false;
        }

        @Override
        public Fragment[] getFrontFragments() {
            Fragment first_fragement = null;

            // view1 is checked first and view2 second, so if both are visible the fragment in
            // view2 wins. The result holds at most one fragment, and it is empty when neither view
            // is visible or no fragment sits in the visible one.
            if (rootView.findViewById(R.id.view1).getVisibility() == View.VISIBLE) {
                first_fragement = getChildFragmentManager().findFragmentById(R.id.view1);
            }
            if (rootView.findViewById(R.id.view2).getVisibility() == View.VISIBLE) {
                first_fragement = getChildFragmentManager().findFragmentById(R.id.view2);
            }

            if (first_fragement != null) {
                return new Fragment[]{first_fragement};
            } else {
                return new Fragment[]{};
            }
        }

        // リロード
        @Override
        public void reloadData() {
            Context context = getContext();
            // Connectivity is sampled once, when the request starts, and captured for the
            // callback. With no context it counts as offline.
            final boolean isOnline = context != null && YLNetworkUtil.isOnline(context);

            // tabbarLink comes from the base fragment. The first consumer handles a parsed
            // YLMypageJSON and the second handles any failure of the request.
            setRequestObservable(new RequestObservable<>(
                tabbarLink._href,
                YLMypageJSON.class,
                new Consumer<YLMypageJSON>() {
                    @Override
                    public void accept(YLMypageJSON mypageJSON) throws Exception {
                        Activity activity = getActivity();

                        // A response that arrives after the fragment has left its activity is
                        // dropped without touching views.
                        if (activity == null) {
                            return;
                        }

                        // オフライン時は YLMypageTwoViewFragment に警告を表示する
                        if (!isOnline) {
                            // A response can still arrive while the device is offline; the warning
                            // is shown, and the content below is still built.
                            YLMypageTwoViewFragment.showNetworkWarning(YLMypageTwoViewFragment.this, YLSnackbarUtil.WarningTarget.CHILD_FRAGMENT);
                        }

                        // Tracking is sent for every successful response, before the entry count
                        // is checked.
                        YLMypageTwoViewFragment.sendPointsCardTracking(YLMypageTwoViewFragment.this, mypageJSON.feed.title, mypageJSON.feed.id);

                        // Any count other than two leaves the containers and the existing web
                        // views as they were. If none existed yet, the fields stay null, so the
                        // next onResume fetches again.
                        if (mypageJSON.feed.entry.size() == 2) {
                            // The first container starts in front, which matches argsOne naming
                            // view_container1 as its current id.
                            rootView.findViewById(R.id.view_container1).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.view_container2).setVisibility(View.GONE);

                            YLMypageJSON.ParsedCategory parsedCategory = mypageJSON.feed.getParsedCategory(activity);

                            webviewOne = new YLMyWebviewFragment();
                            Bundle argsOne = new Bundle();
                            argsOne.putString("url", mypageJSON.feed.entry.get(0).content._src);
                            // currentId and anotherId are mirror images in the two bundles, so a
                            // flip from either page hides its own container and shows the other.
                            argsOne.putInt("currentId", R.id.view_container1);
                            argsOne.putInt("anotherId", R.id.view_container2);
                            // Only the first page loads at once; the second waits with
                            // shouldLoadUrl false until a flip turns it on.
                            argsOne.putBoolean(YLMyWebviewFragment.BUNDLE_KEY_SHOULD_LOAD_URL, true);

                            webviewTwo = new YLMyWebviewFragment();
                            Bundle argsTwo = new Bundle();
                            argsTwo.putString("url", mypageJSON.feed.entry.get(1).content._src);
                            argsTwo.putInt("currentId", R.id.view_container2);
                            argsTwo.putInt("anotherId", R.id.view_container1);
                            argsTwo.putBoolean(YLMyWebviewFragment.BUNDLE_KEY_SHOULD_LOAD_URL, false);

                            webviewOne.setArguments(argsOne);
                            webviewTwo.setArguments(argsTwo);

                            FragmentManager fm = getChildFragmentManager();

                            // Each page is committed in its own transaction, replacing any pages
                            // left from an earlier reload. The fields were already reassigned
                            // above, so onResume and the flip client see the new fragments.
                            fm.beginTransaction()
                                .replace(R.id.view1, webviewOne)
                                .commit();

                            fm.beginTransaction()
                                .replace(R.id.view2, webviewTwo)
                                .commit();

                            // 背景画像関連の処理
                            if (0 <= parsedCategory.mypage_blur_effect_style) {
                                rootView.findViewById(R.id.mypage_background).setVisibility(View.VISIBLE);

                                // blurの色を決める
                                int color = 0;
                                switch (parsedCategory.mypage_blur_effect_style) {
                                    case 0: {
                                        color = Color.HSVToColor(120, new float[]{0, 0, 1});
                                        break;
                                    }
                                    case 1: {
                                        color = Color.HSVToColor(120, new float[]{0, 0, 0.5f});
                                        break;
                                    }
                                    case 2: {
                                        color = Color.HSVToColor(120, new float[]{0, 0, 0.1f});
                                        break;
                                    }
                                    default:
                                        break;
                                }

                                // 背景ビューをぼかし元にする
                                final View blurFromContainer = activity.findViewById(R.id.custom_background_view);

                                ImageView blurTarget = rootView.findViewById(R.id.mypage_background_image);

                                // Blurry captures the activity's custom background view, samples
                                // it down by a factor of 8, blurs it with radius 10, tints it with
                                // the colour above and draws the result into the my-page
                                // background image.
                                Blurry.with(activity).radius(10).sampling(8).color(color).capture(blurFromContainer).into(blurTarget);
                            }
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Log.e(TAG, "[reloadData] e.getMessage()=" + e.getMessage(), e);
                        // The failure is logged with its stack trace, and the user gets a
                        // reload-error snackbar on this fragment.
                        YLMypageTwoViewFragment.showReloadError(YLMypageTwoViewFragment.this);
                    }
                }
            ));
        }

        public static void showReloadError(YLMypageTwoViewFragment fragment) {
            fragment.showReloadDataErrorSnackbar();
        }

        public static void showNetworkWarning(YLMypageTwoViewFragment fragment, YLSnackbarUtil.WarningTarget target) {
            fragment.showNetworkWarningSnackbar(target);
        }

        public static void sendPointsCardTracking(YLMypageTwoViewFragment fragment, String title, String id) {
            Activity activity = fragment.getActivity();

            // Tracking is skipped when the fragment has no activity.
            if (activity == null) {
                return;
            }

            YLAnalytics.sendScreenTrackingForPointsCard(activity, title, id);
        }

        @Override
        public void requestDisallowInterceptTouchEvent( boolean disallowIntercept) {
            Fragment parentFragment = getParentFragment();

            // The request goes up only to a parent that implements the same interface; otherwise
            // it is dropped.
            if (parentFragment != null && parentFragment instanceof YLFragmentInFragment) {
                ( (YLFragmentInFragment) parentFragment ).requestDisallowInterceptTouchEvent( disallowIntercept);
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);

            // syncVisibility is false only while onCreateView applies the scroll-menu hint; at
            // every other time a visibility change also switches brightness.
            if (syncVisibility) {
                if (isVisibleToUser) {
                    YLBrightness brightness = YLBrightness.INSTANCE;
                    brightness.switchBrightness(getActivity(), brightness.getBRIGHTNESS_HIGH());
                } else {
                    YLBrightness brightness = YLBrightness.INSTANCE;
                    brightness.switchBrightness(getActivity(), brightness.getBRIGHTNESS_RESET());
                }
            }
        }
    }

    /**
     * Embedded page of the two-view screen: it has no receivers and no progress dialog, and it
     * loads the "url" argument only once shouldLoadUrl is true.
     */
    public static class YLMyWebviewFragment extends YLCustomDetailFragment {
        public static final String BUNDLE_KEY_SHOULD_LOAD_URL = "BUNDLE_KEY_SHOULD_LOAD_URL";

        public boolean shouldLoadUrl = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A missing key means load at once, so only the second page, which is built with
            // false, starts deferred.
            shouldLoadUrl = args.getBoolean(BUNDLE_KEY_SHOULD_LOAD_URL, true);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        /**
         * Kept empty, along with the three overrides below, so that these embedded pages register
         * no receivers and show no progress dialogs.
         */
        @Override
        public void setupReceiver() {
        }

        @Override
        public void clearReceiver() {
        }

        @Override
        public void showProgressDialog() {
        }

        @Override
        public void hideProgressDialog() {
        }

        // リロード
        @Override
        public void reloadData() {
            super.reloadData();
        }

        @Override
        public void setupWebview(WebView webView) {
            super.setupWebview(webView);

            // Clears the key listener that the base setup may have set on the web view, so key
            // presses are not handled by it.
            webView.setOnKeyListener(null);

            // Replaces the base client with the flip-aware one, which needs this page's arguments
            // to know its own container id and the other one.
            webView.setWebViewClient(new YLMypageFragment.MyWebViewClient(YLMyWebviewFragment.this, feed, args));
        }

        @Override
        public void updateWebview() {
            // A deferred page does nothing here until the flip client sets shouldLoadUrl and calls
            // this method again.
            if (args.containsKey("url") && shouldLoadUrl) {
                String url = args.getString("url");
                Activity activity = getActivity();

                loadUrl(activity, webView, url, getExtraHeaders(activity, url));
                // Clearing the flag stops the parent's onResume from refetching because of this
                // page.
                isAutoReloading = false;
                Bundle arguments = getArguments();
                boolean isInScrollMenu = arguments.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false);

                // Screen tracking for the URL is sent only when the screen is not inside a scroll
                // menu.
                if (!isInScrollMenu) {
                    Activity parentActivity = getActivity();

                    if (parentActivity == null) {
                        return;
                    }
                    YLAnalytics.sendScreenTrackingForPointsCardUrl(parentActivity, url);
                }
            }
        }
    }

    /**
     * Web-view client for the two-view pages: the flip transition is handled here, and every other
     * URL goes to the base detail client.
     */
    public static class MyWebViewClient extends YLCustomDetailFragment.MyWebViewClient {
        public Bundle args;

        public MyWebViewClient(YLBaseFragment fragment, YLCustomDetailJSON.Feed feed, Bundle extra) {
            super(fragment, feed);
            args = extra;
        }

        @Override
        public boolean overrideUrlLoading(Context context, WebView view, Uri uri) {
            int action = YLRouter.getTransition(context, uri.toString());

            // Actions not above TRANSITION_NONE, and any action other than a flip, fall back to
            // the base handling.
            if (YLRouter.TRANSITION_NONE < action) {
                switch (action) {
                    // 切り替え先のViewのロードを開始 / ロード済みか否かで処理を分ける
                    case YLRouter.TRANSITION_FLIP: {
                        // The ids come from the page that was clicked, so the page clicked in is
                        // the one shown and then turned away.
                        int currentId = args.getInt("currentId");
                        int anotherId = args.getInt("anotherId");
                        Fragment mypageTwoViewFragment = fragment.getParentFragment();
                        if (mypageTwoViewFragment != null) {
                            // getFrontFragments decides which page counts as the front, from the
                            // current visibility of view1 and view2.
                            Fragment[] frontFragments = ((YLMypageTwoViewFragment) mypageTwoViewFragment).getFrontFragments();
                            if (frontFragments.length != 0) {
                                YLMyWebviewFragment frontFragment = (YLMyWebviewFragment) frontFragments[0];

                                YLMyWebviewFragment webview1 = ((YLMypageTwoViewFragment) mypageTwoViewFragment).webviewOne;
                                YLMyWebviewFragment webview2 = ((YLMypageTwoViewFragment) mypageTwoViewFragment).webviewTwo;

                                // A front page that was deferred starts loading its URL now,
                                // before the turn begins.
                                if (frontFragment == webview1 && !webview1.shouldLoadUrl) {
                                    webview1.shouldLoadUrl = true;
                                    webview1.updateWebview();
                                } else if (frontFragment == webview2 && !webview2.shouldLoadUrl) {
                                    webview2.shouldLoadUrl = true;
                                    webview2.updateWebview();
                                }
                            }

                            View mypageTwoView = mypageTwoViewFragment.getView();

                            if (mypageTwoView != null) {
                                View currentView = mypageTwoView.findViewById(currentId);
                                View anotherView = mypageTwoView.findViewById(anotherId);

                                if (currentView == null || anotherView == null) {
                                    // The URL is reported as handled even when a container can't
                                    // be found, so the web view does not navigate to it.
                                    return true;
                                }

                                // Sets the starting state for the animator. A click in page one
                                // shows container1 and hides container2; halfway through the turn
                                // the animator reverses this.
                                currentView.setVisibility(View.VISIBLE);
                                anotherView.setVisibility(View.GONE);

                                // サイズの半分を回転の中心にする
                                Animation an = new FrontBackSwitchAnimator(currentView, anotherView, currentView.getWidth() / 2, currentView.getHeight() / 2);
                                // The animation runs on the whole two-view root, so both
                                // containers turn together around its centre.
                                mypageTwoView.startAnimation(an);
                            }
                        }
                        // A flip is always consumed, so the web view never loads the flip URL
                        // itself.
                        return true;
                    }
                    default:
                        return super.overrideUrlLoading(context, view, uri); // YLCustomDetailFragment MyWebViewClient
                }
            }

            return super.overrideUrlLoading(context, view, uri);
        }
    }

    /**
     * Turns a view half a revolution around the Y axis over 500 ms, with acceleration and
     * deceleration, and swaps the front and back views at the midpoint.
     */
    public static class FrontBackSwitchAnimator extends Animation {
        public float pivotX, pivotY;
        public View frontView, backView;
        public Camera camera;
        /**
         * Makes the visibility swap happen only once per instance; every flip creates a new
         * animator.
         */
        public boolean swapped;

        public FrontBackSwitchAnimator(View frontView, View backView, int pivotX, int pivotY) {
            this.frontView = frontView;
            this.backView = backView;
            this.pivotX = pivotX;
            this.pivotY = pivotY;

            this.setDuration(500);
            this.setFillAfter(true);
            this.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The camera is created here, so the animation framework must call initialize before
            // the first applyTransformation.
            camera = new Camera();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // interpolatedTimeは0-1の間で変動する
            final float degrees = interpolatedTime * 180f;
            float actualDegrees = degrees;

            if (0.5f <= interpolatedTime) {
                // Tracing the angle: time 0.25 gives 45°, time 0.5 gives 90 − 180 = −90°, and time
                // 1 gives 0°. The first half turns the old face edge-on, and the second half
                // brings the new face from edge-on back flat, so the new face is never shown
                // mirrored.
                actualDegrees = degrees - 180f;

                // 半分以上回転したら view を切り替える
                if (!swapped) {
                    frontView.setVisibility(View.GONE);
                    backView.setVisibility(View.VISIBLE);
                    swapped = true;
                }
            }

            Matrix m = t.getMatrix();
            // save and restore keep each frame's rotation from adding onto the previous frame's
            // rotation.
            camera.save();
            camera.rotateY(actualDegrees);

            camera.getMatrix(m);

            camera.restore();

            // 回転軸の補正
            m.preTranslate(-this.pivotX, -this.pivotY);
            // The pivot is moved to the origin before the rotation and moved back after it. For a
            // 1080 × 1920 view the pivot is (540, 960), so the turn happens around the vertical
            // centre line.
            m.postTranslate(this.pivotX, this.pivotY);
        }
    }
}
