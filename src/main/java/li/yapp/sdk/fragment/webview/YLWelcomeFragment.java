/*
 * Shows welcome pages in a web view, one link at a time, and then leaves for the main screen. The
 * links come from the arguments as JSON when present, otherwise from the app's tab bar feed. They
 * are filtered by YLWelcomeActivity's availableLinks, and an empty result goes straight to
 * returnToMainActivity. A native-scheme URL with no path moves on to the next link. A native URL
 * with a path, or one that comes after the last link, is dispatched by YLRouter action and ends at
 * finish.
 */
package li.yapp.sdk.fragment.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import li.yapp.sdk.YLSplashActivity;
import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.config.YLDefaultManager;
import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.model.YLRedirectConfig;
import li.yapp.sdk.model.gson.YLLink;
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON;
import li.yapp.sdk.util.YLGsonUtil;
import li.yapp.sdk.util.YLUri;
import li.yapp.sdk.view.activity.YLWelcomeActivity;

public class YLWelcomeFragment extends YLCustomDetailFragment {
    /**
     * The activity is always finished, whether or not the main activity is started first.
     */
    public static void returnToMainActivity(Fragment fragment) {
        Activity activity = fragment.getActivity();
        Bundle args = fragment.getArguments();

        // アプリ起動後に表示したイントロの場合はメイン画面を起動しない
        if (!args.getBoolean("BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED", false)) {
            Intent intent = YLSplashActivity.createMainActivityIntent(activity, activity.getIntent(), true);
            fragment.startActivity(intent);
        }

        activity.finish();
    }

    public static void setLoaded(Context context, YLLink link) {
        // A null link, or one whose rel is "via", is not recorded.
        if (link != null && !link._rel.equals("via")) {
            YLDefaultManager.getInstance(context).addLoadedWelcomeUrl(link._href);
        }
    }

    @Override
    public void setupWebview(WebView webView) {
        super.setupWebview(webView);

        // キーリスナを外し、戻るキーで Webview の履歴を戻る機能を無効化
        webView.setOnKeyListener(null);
    }

    @Override
    public void updateWebview() {
        if (args.containsKey("BUNDLE_KEY_AVAILABLE_LINKS")) {
            // args で受け取っている場合はすぐに使う
            String snapshot = args.getString("BUNDLE_KEY_AVAILABLE_LINKS");
            // Gson needs the TypeToken to rebuild the generic List<YLLink> from the JSON string.
            Type type = new TypeToken<List<YLLink>>(){}.getType();
            List<YLLink> links = YLGsonUtil.gson().fromJson(snapshot, type);

            loadLinks(links);
        } else {
            ((YLApplication) getActivity().getApplication()).getAndSetupTabbarJSON(new YLApplication.OnRetrieveTabbarJSONListener() {
                @Override
                public void onRetrieve(YLTabbarJSON tabbarJSON) {
                    List<YLLink> links = tabbarJSON.feed.link;

                    loadLinks(links);
                }
            });
        }
    }

    public final void loadLinks(List<YLLink> links) {
        FragmentActivity activity = getActivity();
        Bundle args = getArguments();

        // A missing key means loaded links are not skipped.
        boolean skipLoadedLink = false;
        if (args.containsKey("skipLoadedLink")) {
            skipLoadedLink = args.getBoolean("skipLoadedLink");
        }

        List<YLLink> availableLinks = YLWelcomeActivity.Companion.availableLinks(activity, links, skipLoadedLink);

        if (0 < availableLinks.size()) {
            boolean showIntro = args.getBoolean("BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED", false);

            // The client gets the same filtered list whose first link is loaded below, so its
            // index, which starts at 0, points at the page on screen.
            webView.setWebViewClient(new MyWebViewClient(this, availableLinks, skipLoadedLink, showIntro));

            String url = availableLinks.get(0)._href;
            loadUrl(activity, webView, url, getExtraHeaders(activity, url));
            // Clearing the flag after the load marks the page as loaded on purpose rather than by
            // an automatic reload.
            isAutoReloading = false;
        } else {
            returnToMainActivity(this);
        }
    }

    public static class MyWebViewClient extends YLCustomDetailFragment.BaseWebViewClient {
        public List<YLLink> links;
        /**
         * Index into links of the page now showing; it advances on every native-scheme URL.
         */
        public int currentIndex = 0;
        public boolean skipLoaded;

        public MyWebViewClient(YLBaseFragment fragment, List<YLLink> _links, boolean _skipLoaded, boolean showIntro) {
            super(fragment, showIntro);
            links = _links;
            skipLoaded = _skipLoaded;
        }

        @Override
        public boolean overrideUrlLoading(Context context, WebView view, Uri uri) {
            String urlString = uri.toString();

            String scheme = uri.getScheme();
            String path = uri.getPath();

            if (scheme.equals("native")) {
                // The page being left is recorded before the index moves on, so on a later run it
                // can be skipped.
                if (skipLoaded) {
                    if (links.size() > currentIndex) {
                        // 今開こうとした welcome を登録
                        setLoaded(context, links.get(currentIndex));
                    }
                }

                // With three links, a native URL without a path on page 0 moves to index 1 and
                // loads links[1]. The same URL on page 2 moves to index 3, finds no link and falls
                // through to the router actions.
                currentIndex++;
                YLLink link = null;

                if (links.size() > currentIndex) {
                    link = links.get(currentIndex);
                }

                if (path == null && link != null) {
                    view.loadUrl(link._href, YLCustomDetailFragment.getExtraHeaders(context, link._href));
                } else {
                    int action = YLRouter.getAction(context, uri.toString());
                    switch (action) {
                        // アクションごとに処理を分ける
                        case YLRouter.ACTION_BACK:
                            finish(); // YLWelcomeFragment.MyWebViewClient
                            break;
                        case YLRouter.ACTION_REGISTERED:
                            registrationOk(context); // BaseWebviewClient
                            break;
                        default:
                            if (path != null && !path.isEmpty()) {
                                // A native URL with a non-empty path is sent on as a redirect
                                // before the welcome flow ends.
                                YLRedirectConfig config = YLRedirectConfig.from(fragment).fakeEntry(urlString);
                                config.redirect();
                            }
                            Activity activity = fragment.getActivity();
                            Bundle args = fragment.getArguments();

                            if (activity != null && args != null) {
                                boolean showIntro = args.getBoolean("BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED", false);
                                Intent intent = activity.getIntent();
                                // The native URI is put on the activity's intent, which
                                // returnToMainActivity passes into the main activity intent. This
                                // is skipped for an intro shown after launch, where no main
                                // activity is started.
                                if (intent != null && !showIntro) {
                                    activity.getIntent().setData(uri);
                                }
                            }
                            finish(); // YLWelcomeFragment.MyWebViewClient
                            break;
                    }
                }

                return true;
            } else {
                // The router gets the URL first, and whatever it reports is returned, except in
                // the case below.
                boolean overridden = YLRouter.redirectToUrl(fragment, uri.toString(), false);
                YLUri yappUri = new YLUri(context, urlString);

                // ルーターで処理されなかった Yappli の http(s) URL はこの WebView で開く
                if (!overridden && yappUri.isHttpOrHttps() && yappUri.isYappli()) {
                    view.loadUrl(urlString, YLCustomDetailFragment.getExtraHeaders(context, urlString));
                    return true;
                }

                return overridden;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Each finished page is tracked as an introduction screen, provided the fragment
                // still has its activity.
                YLAnalytics.sendScreenTrackingForIntroduction(activity, url);
            }
        }

        @Override
        public boolean isExceptionUrl(String url) {
            // Returns false for every URL.
            return false;
        }

        @Override
        public void finish() {
            // Ending the welcome flow always goes through returnToMainActivity, which finishes the
            // activity.
            YLWelcomeFragment.returnToMainActivity(fragment);
        }
    }
}
