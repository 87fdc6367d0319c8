/*
 * Shows a tab's custom content page in a WebView and connects that page to the app's headers,
 * stored logins, downloads, file uploads and analytics. onCreateView inflates the view once and
 * configures it through setupWebview. onResume then calls updateWebview, which reloads the current
 * page or fetches the feed JSON and loads the tab link through loadUrl. The WebViewClient classes
 * route every navigation through YLRouter, show the local error page, inject CSS and a
 * header-adding XHR script, and save or fill login fields in AccountManager in encrypted form. The
 * JavaScript bridge writes per-host header overrides into the same SharedPreferences file that
 * getOverridableHeaders reads. The flags back, pdfCalled and isAutoReloading, shared across the
 * lifecycle callbacks, decide whether a resume reloads the page.
 */
package li.yapp.sdk.fragment.webview;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import li.yapp.sdk.R;
import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.config.YLActivationCodeManager;
import li.yapp.sdk.config.YLDefaultManager;
import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.fragment.YLContactDetailFragment;
import li.yapp.sdk.fragment.YLLegalDetailFragment;
import li.yapp.sdk.fragment.YLPDFFragment;
import li.yapp.sdk.helper.YLPermissionHelper;
import li.yapp.sdk.model.YLAdIDManager;
import li.yapp.sdk.model.YLBrightness;
import li.yapp.sdk.model.YLSecurity;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLContributor;
import li.yapp.sdk.model.gson.YLLink;
import li.yapp.sdk.model.gson.fragmented.YLCustomDetailJSON;
import li.yapp.sdk.model.gson.fragmented.YLFederation;
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON;
import li.yapp.sdk.model.gson.javascriptinterface.SMCUserAttributes;
import li.yapp.sdk.rx.request.RequestObservable;
import li.yapp.sdk.support.YLAppsFlyer;
import li.yapp.sdk.support.YLMarketingCloud;
import li.yapp.sdk.support.YLTangerine;
import li.yapp.sdk.util.YLAPIUtil;
import li.yapp.sdk.util.YLGsonUtil;
import li.yapp.sdk.util.YLNetworkUtil;
import li.yapp.sdk.util.YLStringUtil;
import li.yapp.sdk.util.YLUri;
import li.yapp.sdk.view.activity.YLFragmentBaseActivity;
import li.yapp.sdk.view.activity.YLMainActivity;
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView;
import li.yapp.sdk.view.dialog.YLMessageDialog;

import okhttp3.OkHttpClient;

/**
 * Implements YLFileChooserCallbackSetter so that MyWebChromeClient can hand its pending
 * file-chooser callback and camera Uri back to this fragment, which answers them in
 * onActivityResult.
 */
public class YLCustomDetailFragment extends YLBaseFragment implements YLFileChooserCallbackSetter {

    public static final String TAG = YLCustomDetailFragment.class.getSimpleName();

    /**
     * Request code passed to YLPermissionHelper when a non-PDF download needs storage permission;
     * onRequestPermissionsResult matches it to resume the pending download.
     */
    public static final int TYPE_WEBVIEW_DOWNLOAD      =  102;

    /**
     * Request code used when the file chooser finds storage or camera permission missing; the
     * permission result only shows a message, because the chooser request has already been
     * declined.
     */
    public static final int TYPE_WEBVIEW_UPLOAD        =  105;

    public YLSwipeRefreshWebView webView;
    /**
     * Stays null until the feed JSON arrives in updateWebview; while it is null, loadUrl loads
     * without override headers and MyWebViewClient skips CSS injection and credential autofill.
     */
    public YLCustomDetailJSON.Feed feed;
    public View rootView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Taken from YLMainActivity only when this exact class is in use, so for subclasses it stays
     * null and every progress method here does nothing.
     */
    public ProgressBar progressBar;
    /**
     * Animator most recently started by updateProgress; startProgress cancels it before it resets
     * the bar for a new page.
     */
    public ObjectAnimator progressAnimator;
    /**
     * Copied from the feed category after a load; when it is false, the back key is not consumed
     * and the activity handles it even if the WebView has history.
     */
    public boolean canGoBack = true;
    /**
     * Starts true and is set back to true in onDestroy; it decides whether onCreateView inflates a
     * new view and whether onResume reloads the page.
     */
    public boolean isAutoReloading = true;

    /**
     * Set through setUploadMessage before the chooser activity starts, then answered and cleared
     * in onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * MediaStore entry that the camera intent writes into; it is used as the result when the
     * chooser returns no data because the photo was taken with the camera.
     */
    public Uri pendingCameraUri;

    /**
     * Set after a PDF fragment is shown, so that the next onResume consumes the flag instead of
     * reloading and onCreateView keeps the existing view.
     */
    public boolean pdfCalled = false;
    public MyDownloadListener downloadListener;
    /**
     * Set in onActivityResult for any request code; the next onResume clears it and skips its own
     * reload.
     */
    public boolean back = false; // onActivityResult の後の onResume で再読み込みしないためのフラグ
    /**
     * Key given to YLSecurity to encrypt a URL into an account name; getCurrentAccount decrypts
     * names with the same key, so changing it stops existing accounts from matching.
     */
    public static final String OVERRIDE_URL_KEY = "(KQ9@6HvN3hLNa7q";
    /**
     * Key for the credential JSON stored as an account password; encryptCredential,
     * saveCredentials and autoCompleteCredentials must all use the same value.
     */
    public static final String CREDENTIAL_JSON_KEY = "3pFtomL8UVp}a*66";

    /**
     * Encrypts a credential string with CREDENTIAL_JSON_KEY in the same way saveCredentials does,
     * so that autoCompleteCredentials can decrypt either result.
     */
    public static String encryptCredential(final String credential) {
        final YLSecurity security = new YLSecurity();
        return security.encrypt(CREDENTIAL_JSON_KEY, null, credential);
    }

    /**
     * Sends the detailed screen event only when the fragment's arguments do not mark it as part of
     * a scroll menu and the fragment is still attached; needsYappliAnalytics decides the last flag
     * from the fragment type and the URL path.
     */
    public static void trackFragmentScreen(@NonNull final Fragment fragment, @Nullable final String screenMetaData, @Nullable final String id, @Nullable final String title, final String webURL) {

        // 自分自身がスクロールメニュー扱いの場合は解析を行わない
        final Bundle args = fragment.getArguments();
        if (!args.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
            final Activity activity = fragment.getActivity();
            if (activity!=null) {
                YLAnalytics.sendScreenTrackingForCustom1(
                        fragment.getActivity(), screenMetaData, id, title, webURL, needsYappliAnalytics(fragment, webURL));
            }
        }
    }

    /**
     * Same gating as trackFragmentScreen, for the case where onPageFinished has neither a title
     * nor an id to report.
     */
    public static void trackFragmentScreenSimple(@NonNull final Fragment fragment, final String webURL) {

        // 自分自身がスクロールメニュー扱いの場合は解析を行わない
        final Bundle args = fragment.getArguments();
        if (!args.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
            final Activity activity = fragment.getActivity();
            if (activity!=null) {
                YLAnalytics.sendScreenTrackingForCustom2(
                        fragment.getActivity(), webURL, needsYappliAnalytics(fragment, webURL));
            }
        }
    }

    /**
     * javascriptInterface で保存されたヘッダのうち、ホストごとに上書きが許可されたものを返す
     * @param context
     * @param uriString
     * @param overridableHttpHeaderField ホストごとの上書き可能なヘッダフィールド
     * @return 上書きするヘッダ（該当がなければ空のマップ）
     */
    public static Map<String, String> getOverridableHeaders(final Context context, final String uriString, final Map<String, List<String>> overridableHttpHeaderField) {
        // The result starts empty and is returned empty when the host has no allowed fields or no
        // stored JSON; the caller then loads the page with no extra headers.
        final HashMap<String, String> header = new HashMap<>();
        final Uri uri = Uri.parse(uriString);
        final String host = uri.getHost();
        // Matches on the host alone, so scheme, port and path do not matter; a URL whose host is
        // missing looks up the null key.
        final List<String> list = overridableHttpHeaderField.get(host);
        if (list == null) {
            // 上書きが許可された http ヘッダがない場合
            return header;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("custom_detail_fragment_preferences", Context.MODE_PRIVATE);
        // Reads the raw JSON that MyAndroidInterface.setHTTPHeaderField stored under the same host
        // key in the same preferences file.
        final String json = sharedPreferences.getString(host, null); // javascriptInterface で指定されたヘッダ(json 形式)
        final Type type = new TypeToken<Map<String, String>>(){}.getType();
        final Map<String, String> headers = YLGsonUtil.gson().fromJson(json, type); // key: ヘッダフィールド, value: 上書き文字列
        if (headers == null) {
            // javascriptInterface で指定されたヘッダがない場合
            return header;
        }
        // Keeps only the fields allowed for this host that also have a stored value. For example,
        // if fields X-A and X-B are allowed and the stored JSON is {"X-A":"1","X-C":"2"}, the
        // result is {"X-A":"1"}.
        for (String field : list) {
            final String v = headers.get(field);
            if (v != null) {
                header.put(field, v);
            }
        }
        return header;
    }

    /**
     * URLに基づく独自解析送信の可否判別
     * A)遷移対象URLが ・・・ 判定 ・・・・・・・・・・・・・・・・
     * (1)/api/content/form ・・・ 無視
     * (2)/api/content/login ・・・ 無視
     * (3)上記以外 ・・・・・・・・・・・ 解析対象
     * B)遷移対象URL情報が null ・・・ 解析対象
     * C)遷移元が YLContactDetailFragment / YLLegalDetailFragment ・・・ 解析対象外
     *
     * @param fragment 遷移元フラグメント
     * @param url 遷移先URL
     * @return true : 送信する / false : 送信しない
     */
    public static boolean needsYappliAnalytics(final Fragment fragment, final String url) {
        // The fragment type is checked before the URL, so contact and legal fragments never send
        // the event, whatever URL they load.
        if (fragment instanceof YLContactDetailFragment)  {
            return false;
        }
        if (fragment instanceof YLLegalDetailFragment) {
            return false;
        }
        if (url!=null) {
            final Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Uses contains rather than equals on the path, so longer paths such as
            // /api/content/form/5 are also excluded.
            if (path!=null && (path.contains("/api/content/form") || path.contains("/api/content/login"))) {
                return false;
            }
        }
        return true;
    }

    public static Account getCurrentAccount(final Context context, final AccountManager manager, final String type, final String url) {
        for (final Account account : manager.getAccountsByType(type)) {
            final String key = account.name;
            final YLSecurity security = new YLSecurity();
            final String u = security.decrypt(OVERRIDE_URL_KEY, null, key);
            final YLUri parsedUri = new YLUri(context, u);
            if (parsedUri.isSameOriginAndPathOnAccountType(url)) {
                return account;
            }
            if (url.startsWith(u)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Builds the identifying headers for loads of the app's own pages. X-UDID and X-UDID-VERSION
     * are always put; X-UDID-OLD, X-ADID and X-IDFA are added only when they are non-empty.
     */
    public static Map<String, String> getExtraHeaders(final Context context, final String uriString) {
        final HashMap<String, String> r = new HashMap<>();
        final YLDefaultManager defaultManager = YLDefaultManager.getInstance(context);
        final String udid = defaultManager.getUdid();
        r.put("X-UDID", udid);
        String oldUdid = defaultManager.getOldUDID();
        if (oldUdid != null && !oldUdid.isEmpty()) {
            r.put("X-UDID-OLD", oldUdid);
        }
        r.put("X-UDID-VERSION", "3");
        String sku = defaultManager.getSku();
        // A null SKU becomes an empty string before getADID is called.
        if (sku == null) {
            sku = "";
        }
        String adid = defaultManager.getADID(sku);
        if (!TextUtils.isEmpty(adid)) {
            r.put("X-ADID", adid);
        }
        final YLAdIDManager adIDManager = YLAdIDManager.getInstance();
        final String idfa = adIDManager.getFromCache();
        if (idfa != null && !idfa.isEmpty()) {
            r.put("X-IDFA", idfa);
        }
        return r;
    }

    /**
     * Registers a new bridge under the name androidInterface for the given URL. Callers do this
     * again before each load so that the bridge's baseUrl, which its host checks use, follows the
     * page about to be shown.
     */
    public static void setAndroidInterface(@NonNull final Context context, @NonNull final WebView webView, final String url) {
        webView.addJavascriptInterface(new MyAndroidInterface(context, url, webView), "androidInterface");
    }

    /**
     * Showing only takes effect while a load is in progress: progress 37 shows the bar, while 0 or
     * 100 leave it as it is. Hiding always sets the bar to GONE.
     */
    public final void updateProgressVisibility(final boolean visible) {
        if (progressBar != null) {
            if (visible) {
                // 読み込み中(0%より大きく100%未満)のときだけ表示する
                if (0 < progressBar.getProgress() && progressBar.getProgress() < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The progress bar belongs to the activity and is shared between tabs, so it is hidden
        // whenever this tab is not visible to the user.
        updateProgressVisibility(isVisibleToUser);
    }

    public void startProgress() {
        if (progressBar != null) {
            // 進捗バーをリセット
            if (progressAnimator != null) {
                // Cancelling also runs the end listener of a finished page's animator, which
                // resets and hides the bar; because this happens before the bar is shown below,
                // that listener cannot hide the new page's progress.
                progressAnimator.cancel();
            }
            progressBar.setProgress(0);
            if (getUserVisibleHint()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateProgress(final int progress) {
        if (progressBar != null) {
            // Animates from the current value to the new one over 500 ms with deceleration; each
            // call creates a fresh animator and stores it in the field.
            progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress);
            progressAnimator.setDuration(500);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            // At 100 or more, the bar is reset to 0 and hidden only after the animation finishes,
            // so the user sees it fill completely first.
            if (progress >= 100) {
                progressAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animator) {
                        // do nothing
                    }

                    @Override
                    public void onAnimationEnd(final Animator animator) {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(final Animator animator) {
                        // do nothing
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animator) {
                        // do nothing
                    }
                });
            }
            progressAnimator.start();
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog is skipped while the WebView has no URL yet, so the first load shows only the
        // progress bar.
        if (webView.getUrl() != null) {
            super.showProgressDialog();
        }
    }

    /**
     * Adds analytics query parameters to URLs under /api/content/ on the app's own host when both
     * source-screen values exist. It then registers the bridge for the final URL and loads it only
     * if its scheme is the app scheme, native, http or https. For example, a mailto: URL loads
     * nothing.
     */
    public void loadUrl(Context context, WebView _webView, String url, Map<String, String> header) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Uses requireContext() here, not the context parameter, so this throws if the fragment is
        // detached.
        YLUri ylUri = YLUri.from(requireContext(), uri);
        if (ylUri.isYappli()) {
            if (path!=null && path.startsWith("/api/content/")) {
                Uri.Builder uriBuilder = uri.buildUpon();
                String screenName = YLAnalytics.getSourceScreenName();
                String screenNameId = YLAnalytics.getSourceScreenNameId();
                if (screenName!=null && screenNameId!=null) {
                    uriBuilder.appendQueryParameter("ssn", screenName);
                    uriBuilder.appendQueryParameter("ssid", screenNameId);
                    Uri r = uriBuilder.build();
                    // The rewritten URL replaces the parameter, so the bridge and the load below
                    // both see the added ssn and ssid values.
                    url = r.toString();
                }
            }
        }

        setAndroidInterface(context, _webView, url);
        boolean schemeIsSupported = false;
        boolean isAppUrl = false;
        final Uri r = Uri.parse(url);
        if (r!=null) {
            String host = r.getHost();
            // Only hosts with this suffix receive the header map the caller passed in, such as
            // getExtraHeaders; other hosts get at most the feed's allowed override headers.
            if (host!=null && host.endsWith("platform.example")) {
                isAppUrl = true;
            }
            String scheme = r.getScheme();
            if (scheme!=null) {
                if (scheme.equals(context.getString(R.string.app_scheme)) || scheme.equals("native")
                        || scheme.equals("http") || scheme.equals("https")) {
                    schemeIsSupported = true;
                }
            }
        }
        // ロードするURLのスキーマが対応可能なものである場合のみロードします。
        // 対応外のスキーマの場合はmailto:scheme等を含みます。
        if (schemeIsSupported) {
            if (isAppUrl) {
                // Other pages use the feed's per-host override headers, or no headers when no feed
                // has loaded yet.
                _webView.loadUrl(url, header);
            } else {
                if (feed != null) {
                    _webView.loadUrl(url, getOverridableHeaders(context, url, feed.overridableHttpHeaderField));
                } else {
                    _webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        back = true;
        // Request code 3 is the one onShowFileChooser uses for its chooser.
        if (requestCode == 3) {
            if (filePathCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    // On a cancelled or failed result, results stays null, and passing null still
                    // completes the WebView's chooser request with no files.
                    results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    // A camera capture writes to EXTRA_OUTPUT and returns no data, so parseResult
                    // gives nothing and the MediaStore Uri prepared earlier is used instead.
                    if (results == null || results.length == 0) {
                        // カメラ撮影結果（data == null）
                        Uri uri = pendingCameraUri;
                        if (uri != null) {
                            results = new Uri[]{uri};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
            }
            // Cleared even when no callback was set, so a later chooser request starts from a
            // clean state.
            filePathCallback = null;
            pendingCameraUri = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is rebuilt when there is none yet, or when no PDF was opened and auto-reloading
        // is on. For example, when returning from a PDF (pdfCalled is true), the existing view and
        // its page are kept.
        if (rootView == null || !pdfCalled && isAutoReloading) {
            rootView = inflater.inflate(R.layout.fragment_custom_detail, container, false);
            webView = rootView.findViewById(R.id.webview);
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            }
            setupWebview(webView);

            swipeRefreshLayout = rootView.findViewById(R.id.swipe_layout);
            // Pull-to-refresh stays off until updateWebview finds a navigation bar colour in the
            // config and turns it on.
            swipeRefreshLayout.setEnabled(false);

            // コンテンツカスタム詳細（サブクラスでない場合）のみスワイプ更新を設定する
            boolean isRootTabContent = this.getClass() == YLCustomDetailFragment.class;
            if (isRootTabContent) {
                if (getActivity() instanceof YLMainActivity) {
                    progressBar = ((YLMainActivity) getActivity()).getProgressBar();
                    updateProgressVisibility(getUserVisibleHint());
                }

                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // ロード時の最新URLを維持しての再読み込み
                        webView.reload();
                    }
                });
                swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                    @Override
                    public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                        // 動画プレイヤーフルスクリーン中はスワイプ更新を抑止
                        if (webView.isVideoFullScreenMode()) {
                            // Returning true tells SwipeRefreshLayout that the child can still
                            // scroll up, so a pull gesture during fullscreen video does not
                            // trigger a refresh.
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            final Activity activity = getActivity();
            if (activity != null) {
                final YLApplication application = (YLApplication) activity.getApplication();
                // In preview builds, SSL error choices remembered by the WebView are cleared so
                // the next run asks again.
                if (application.isPreview()) {
                    // プレビュー時は SSL エラーで記録された選択を消去する
                    webView.clearSslPreferences();
                }
            }
            webView.destroy();
            webView = null;
            // Reset so that a fragment instance used again rebuilds its view and reloads on
            // resume.
            isAutoReloading = true;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // onCreateView may return the same rootView, and a view can have only one parent, so it is
        // removed from its old container here.
        super.onDestroyView();
        // ビューを再利用するため親から外す
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The bar belongs to the activity and would otherwise stay visible after this fragment
        // leaves.
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();


        // Only the visible root-class fragment resets screen brightness, undoing any change a page
        // made through the bridge's brightness call.
        if(this.getClass() == YLCustomDetailFragment.class) {
            if (getUserVisibleHint()) {
                YLBrightness.INSTANCE.switchBrightness(getActivity(), YLBrightness.INSTANCE.getBRIGHTNESS_RESET());
            }
        }
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (requestCode) {
            case TYPE_WEBVIEW_DOWNLOAD:
                // Resumes the download stored by MyDownloadListener only when both the URL and the
                // MIME type were kept, then clears them so the download does not start twice.
                if (YLPermissionHelper.INSTANCE.isGranted(grantResults)) {
                    String url = downloadListener.pendingUrl;
                    if (url != null) {
                        String mimetype = downloadListener.pendingMimeType;
                        if (mimetype != null) {
                            downloadListener.startDownload(url, mimetype);
                            downloadListener.pendingUrl = null;
                            downloadListener.pendingMimeType = null;
                        }
                    }
                } else {
                    YLPermissionHelper.INSTANCE.showMessageDialog(activity, getChildFragmentManager(), getString(R.string.notification), getString(R.string.not_found_storage_permission), null);
                }
                break;
            case TYPE_WEBVIEW_UPLOAD: {
                if (YLPermissionHelper.INSTANCE.isGranted(grantResults)) {
                    // The WebView's chooser request was already declined with false, so after a
                    // grant the user is only asked to start the upload again.
                    YLPermissionHelper.INSTANCE.showMessageDialog(activity, getChildFragmentManager(), getString(R.string.notification), getString(R.string.prompt_to_restart_upload), null);
                } else {
                    YLPermissionHelper.INSTANCE.showMessageDialog(activity, getChildFragmentManager(), getString(R.string.notification), getString(R.string.not_found_storage_permission), null);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();

        // Only one flag is acted on per resume, checked in this order: returning from an activity
        // result, then returning from a PDF, then auto-reload.
        if(back) {
            back = false;
        } else if (pdfCalled) {
            pdfCalled = false;
            rootView.requestFocus();
        } else if (isAutoReloading) {
            updateWebview();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's history into the fragment's bundle; onCreateView and
        // onViewStateRestored restore it from there.
        webView.saveState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void reloadData() {
        // 前回ロードされたURLでの再読み込み（URLがない場合は初期URLから）
        updateWebview();
    }

    public void setupWebview(final WebView _webview) {
        final FragmentActivity activity = getActivity();
        // An alpha of 1 out of 255 leaves the background almost fully transparent.
        _webview.setBackgroundColor(Color.argb(1, 0, 0, 0));
        _webview.getSettings().setBuiltInZoomControls(true);
        _webview.getSettings().setDisplayZoomControls(false);
        _webview.getSettings().setJavaScriptEnabled(true);
        _webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        _webview.getSettings().setUseWideViewPort(true);
        _webview.getSettings().setLoadWithOverviewMode(true);
        _webview.getSettings().setGeolocationEnabled(true);
        _webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        _webview.getSettings().setDomStorageEnabled(true);

        final YLActivationCodeManager activationCodeManager = YLActivationCodeManager.getInstance(activity);
        final String activationCode = activationCodeManager.getActivationCode();
        // The storage directory name includes the activation code, so different activation codes
        // keep separate database directories.
        final File file = activity.getDir("customDetailFragmentLocalStorage_" + activationCode, Context.MODE_PRIVATE);
        final String path = file.getPath();
        // Web SQL Database (HTML5 Offline Storage)
        _webview.getSettings().setDatabasePath(path);

        // HTTPS ページ内の HTTP コンテンツを常に許可する
        _webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        if (YLApplication.isDebuggable(activity)) {
            // Webview のデバッグをon
            WebView.setWebContentsDebuggingEnabled(true);
        }

        final String userAgent = _webview.getSettings().getUserAgentString();
        // Appends the app's user agent to the WebView default so servers see both.
        final String newUserAgent = userAgent + " " + YLAPIUtil.getUserAgent(getActivity());
        _webview.getSettings().setUserAgentString(newUserAgent);

        // Kept in a field so that onRequestPermissionsResult can resume a download that waited for
        // permission.
        downloadListener = new MyDownloadListener(activity, this, getOkHttpClient(), _webview);
        _webview.setDownloadListener(downloadListener);

        CookieManager.getInstance().setAcceptThirdPartyCookies(_webview, true);

        // The fragment is passed twice, once as the Fragment that starts activities and requests
        // permissions, and once as the callback setter that receives the chooser callback.
        _webview.setWebChromeClient(new MyWebChromeClient(this, this));

        _webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acts only on key release, and only when there is history; with canGoBack
                    // false it returns false so the activity handles back instead.
                    if (event.getAction() == KeyEvent.ACTION_UP && _webview.canGoBack()) {
                        if (canGoBack) {
                            _webview.goBack();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * URLを再読み込みします。
     */
    public void updateWebview() {
        showProgressDialog();
        final Activity hostActivity = getActivity();
        String _url = webView.getUrl();

        // API でエラーコードが返ってきた場合、最新のURLが取得できないため tabbarLink を参照する
        // 又、エラーページが WebView に表示されている場合も tabbarLink を参照する
        if (_url != null && !YappliErrorPage.isErrorPageUrl(_url)) {
            // A new client is installed so that it holds the current feed, and the bridge is
            // registered again for the current URL before the reload.
            webView.setWebViewClient(new MyWebViewClient(this, feed));
            setAndroidInterface(hostActivity, webView, webView.getUrl());
            webView.reload();
        } else if (tabbarLink._type.equals("application/json")) {
            setRequestObservable(new RequestObservable(tabbarLink._href, YLCustomDetailJSON.class,
                    new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            feed = ((YLCustomDetailJSON) o).feed;
                            // The feed's first link becomes the tab link, so later updates that
                            // have no current URL start from it.
                            tabbarLink = feed.link.get(0);  // コンテンツページURLを更新する

                            final Activity activity = getActivity();
                            if (!feed.getParsedCategory(hostActivity).needsHardwareAcceleration) {
                                // Software rendering is used unless the feed's category asks for
                                // hardware acceleration.
                                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                            webView.setWebViewClient(new MyWebViewClient(YLCustomDetailFragment.this, feed));
                            /**
                             * プログレスバーの色設定
                             */
                            boolean isRootTabContent = YLCustomDetailFragment.this.getClass() == YLCustomDetailFragment.class;
                            if (isRootTabContent) {
                                YLApplication application = (YLApplication) getActivity().getApplication();
                                String color = application.getConfig("navigationbar-back-item-title-color");
                                if (color != null && !color.isEmpty()) {
                                    final int progressColor = Color.parseColor(color);
                                    if (progressBar != null) {
                                        progressBar.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
                                    }
                                    // Pull-to-refresh is turned on only when the config provides a
                                    // non-empty colour, and that same colour tints the progress
                                    // bar.
                                    swipeRefreshLayout.setEnabled(true);
                                }
                            }

                            // When the router takes the URL, nothing is loaded here; inside a
                            // YLFragmentBaseActivity the activity is closed as well.
                            if (YLRouter.redirectToUrl(YLCustomDetailFragment.this, tabbarLink._href, false)) {
                                // 表示する値が外部URLとして判断された場合
                                if (activity instanceof YLFragmentBaseActivity) {
                                    activity.finish();
                                }
                            } else {
                                loadUrl(hostActivity, webView, tabbarLink._href, getExtraHeaders(hostActivity, tabbarLink._href));
                                // isAutoReloading is updated only when the page loads here, while
                                // canGoBack below is updated on both paths.
                                isAutoReloading = feed.getParsedCategory(hostActivity).isAutoReloading;
                            }
                            canGoBack = feed.getParsedCategory(hostActivity).canGoBack;
                        }
                    }, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    final Throwable e = (Throwable) o;

                    final YLUri yUri = new YLUri(hostActivity, tabbarLink._href);
                    // 「/api/tab/custom」の取得に失敗した場合は、クエリの「url」を使ってロードする
                    boolean apiLoaded = false;
                    if(yUri.isApiHost() && yUri.getHttpUrl().encodedPath().startsWith("/api/tab/custom")) {
                        String contentPageUrl = yUri.getHttpUrl().queryParameter("url");
                        if(contentPageUrl != null && !contentPageUrl.isEmpty()) {
                            loadUrl(hostActivity, webView, contentPageUrl, getExtraHeaders(hostActivity, contentPageUrl));
                            apiLoaded = true;
                        }
                    }
                    // Any other failure, or a fallback without a url value, is logged and shown as
                    // a reload error.
                    if(apiLoaded == false) {
                        Log.e(TAG, "[reloadData] e.getMessage()=" + e.getMessage(), e);
                        showReloadDataErrorSnackbar();
                    }
                }
            }
            ));
        } else {
            final String url = tabbarLink._href;
            webView.setWebViewClient(new MyWebViewClient(this, feed));
            loadUrl(hostActivity, webView, url, getExtraHeaders(hostActivity, url));
        }
    }

    @Override
    public void setUploadMessage(final ValueCallback<Uri[]> filePathCallback, final Uri cameraUri) {
        this.filePathCallback = filePathCallback;
        // The camera Uri can be null if the MediaStore insert returned nothing; onActivityResult
        // then only has the chooser's own result.
        this.pendingCameraUri = cameraUri; // Uri をフィールドに保持する
    }

    public void setPdfFragmentCalled() {
        pdfCalled = true;
    }

    /**
     * JavaScript bridge exposed to pages as androidInterface. Its methods run on the WebView's
     * JavaScript thread, so anything that touches the WebView or views is posted to the UI thread.
     * baseUrl is the URL current when the bridge was registered, and it drives the host checks in
     * overrideCredentials and setc.
     */
    public static class MyAndroidInterface {
        public Context context;
        public String baseUrl;
        public WebView webView;

        public MyAndroidInterface(Context context, String baseUrl, WebView webView) {
            this.context = context;
            this.baseUrl = baseUrl;
            this.webView = webView;
        }

        /**
         * Stores header overrides as JSON under the host given in uri; getOverridableHeaders later
         * keeps only the fields the feed allows for that host. A null or empty map is ignored.
         */
        @JavascriptInterface
        public void setHTTPHeaderField(final String uri, final String json) {
            final Context context = this.context;
            final Type type = new TypeToken<Map<String, String>>(){}.getType();
            final Map<String, String> map = YLGsonUtil.gson().fromJson(json, type);
            if (map != null && 0 < map.size()) {
                // Posted because WebView.getUrl must be called on the UI thread; the host check
                // happens there too.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 表示中のページのホストのヘッダだけを上書きできる
                        final String url = webView.getUrl();
                        if (url == null || !uri.equals(Uri.parse(url).getHost())) {
                            return;
                        }
                        final SharedPreferences sharedPreferences = context.getSharedPreferences("custom_detail_fragment_preferences", Context.MODE_PRIVATE);
                        // 上書き指定
                        sharedPreferences.edit()
                                .putString(uri, json)
                                .apply();
                    }
                });
            }
        }

        @JavascriptInterface
        public void sendSMC(final String jsonString) {
            Gson gson = new Gson();
            SMCUserAttributes json = gson.fromJson(jsonString, SMCUserAttributes.class);

            // The contact key and the attributes are each passed to the marketing helper only when
            // present and non-empty, so an empty value never clears what was set before.
            if(json.subscriberKey != null && json.subscriberKey.isEmpty() == false){
                YLMarketingCloud.INSTANCE.setContactKey(json.subscriberKey);
            }
            if(json.attributes != null && json.attributes.isEmpty() == false){
                YLMarketingCloud.INSTANCE.setAttributes(json.attributes);
            }
        }

        @JavascriptInterface
        public void getFederatedIdAsync(final String name) {
            // Only the single federation name checked here gets an answer; any other name returns
            // without calling back.
            if(name.equals(YLFederation.Name.KARTE.getValue())) {
                final YLDefaultManager defaultManager = YLDefaultManager.getInstance(context);
                final String karteId = defaultManager.getKarteId();
                // The id is read off the UI thread, and the script runs on it; the callback
                // receives the name and the id, plus an error message as a third argument when the
                // id is empty or null.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String scriptUrl = "";
                        if (TextUtils.isEmpty(karteId)) {
                            // A null id is concatenated here as the text null.
                            scriptUrl = "javascript:Yappli.federatedIdCallback(\""+name+"\", \""+karteId+"\", \"not found federated id with key: " + name + "\");";
                        } else {
                            scriptUrl = "javascript:Yappli.federatedIdCallback(\""+name+"\", \""+karteId+"\");";
                        }
                        webView.loadUrl(scriptUrl);
                    }
                });
            }
        }

        @JavascriptInterface
        public void brightness(final int parameter) {
            final Context context = this.context;
            // Only works when the bridge's context is an Activity, since the window brightness
            // belongs to that activity.
            if (context instanceof Activity) {
                final Activity activity = (Activity)context;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int brightness;

                        // Any positive value selects the high level, and zero or negative restores
                        // the reset level that onPause also applies.
                        if (parameter > 0){
                            brightness = YLBrightness.INSTANCE.getBRIGHTNESS_HIGH();
                        } else {
                            brightness = YLBrightness.INSTANCE.getBRIGHTNESS_RESET();
                        }

                        YLBrightness.INSTANCE.switchBrightness(activity, brightness);
                    }
                });
            }
        }

        @JavascriptInterface
        public void overrideCredentials(final String uri, final String password) {
            // The stored string is decrypted and parsed as a field-name-to-value JSON map by
            // autoCompleteCredentials, so autofill only works when a page passes a map like the
            // one saveCredentials stores.
            final String encryptCredential = encryptCredential(password);
            final Resources resources = context.getResources();
            final boolean flag = resources.getBoolean(R.bool.ignore_host_check_on_javascript_interface);
            final Uri baseUri = Uri.parse(baseUrl);
            final YLUri yUri = YLUri.from(context, baseUri);
            // Allowed when the resource flag ignores host checks, when the bridge's page is on the
            // app's own host, or when that page has the same origin and path as the target uri.
            if (flag || yUri.isYappli() || yUri.isSameOriginAndPathOnAccountType(uri)) {
                final AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
                final String type = context.getString(R.string.package_name);
                Account account = getCurrentAccount(context, manager, type, uri);
                if (account != null) {
                    // ログイン情報上書き（すでにアカウントが存在する場合）
                    manager.setPassword(account, encryptCredential);
                } else {
                    // ログイン情報保存
                    // アカウント未ログイン時は type から account を作成
                    // アカウントの名前はあとでわかるようにスコープを暗号化したものとする
                    final YLSecurity security = new YLSecurity();
                    // The scope URL is encrypted into the account name, so getCurrentAccount can
                    // later decrypt it and match page URLs against it.
                    final String name = security.encrypt(OVERRIDE_URL_KEY, null, uri);
                    account = new Account(name, type);
                    manager.addAccountExplicitly(account, encryptCredential, null);
                }
            }
        }

        @JavascriptInterface
        public void setc(final String name, final String value) {
            final Resources resources = context.getResources();
            final boolean flag = resources.getBoolean(R.bool.ignore_host_check_on_javascript_interface);
            final YLUri yUri = new YLUri(context, baseUrl);
            if (flag || yUri.isYappli()) {
                final CookieManager manager = CookieManager.getInstance();
                // CookieManager.setCookie takes a URL and a cookie string, so name is used as the
                // cookie's URL and value as the full cookie text; flush writes it to persistent
                // storage.
                manager.setCookie(name, value);
                manager.flush();
            }
        }

        @JavascriptInterface
        public void setMemberId(String memberId) {
            // タンジェリン
            YLTangerine.Companion.setMemberId(memberId);

            // アプリ機能用(外部ID)
            final YLDefaultManager defaultManager = YLDefaultManager.getInstance(context);
            // The member id goes both to the YLTangerine helper and to the default manager, with
            // no host check.
            defaultManager.setExternalMemberId(memberId);
        }
    }

    /**
     * コンテンツカスタム詳細タブ用のWebViewClient
     */
    public static class MyWebViewClient extends BaseWebViewClient {
        public YLCustomDetailJSON.Feed feed;
        public YLTabbarJSON.Entry tabbarEntry;

        public MyWebViewClient(YLBaseFragment fragment, YLCustomDetailJSON.Feed feed) {
            super(fragment);
            this.feed = feed;
            this.tabbarEntry = fragment.getTabbarEntry();
        }

        /**
         * A URL is an exception when it starts with any exceptionLink href of the feed; without a
         * feed, no URL is.
         */
        @Override
        public boolean isExceptionUrl(@NonNull final String uriString) {
            if (feed == null) {
                return false;
            }
            for (YLLink link : feed.exceptionLink) {
                if (uriString.startsWith(link._href)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Runs for the router's back action: it closes any activity other than YLMainActivity, and
         * inside the main activity it reloads the fragment instead.
         */
        @Override
        public void finish() {
            Activity activity = fragment.getActivity();
            if (activity != null && !(activity instanceof YLMainActivity)) {
                // メイン以外のアクティビティでは閉じ、それ以外は再読み込みする
                activity.finish();
            } else {
                fragment.reloadData();
            }
        }


        @Override
        public void onPageFinished(final WebView view, final String url) {
            // The base class first records lastUrl and injects the XHR header script, before the
            // feed-specific work below.
            super.onPageFinished(view, url);
            fragment.hideProgressDialog();
            if (fragment instanceof YLCustomDetailFragment) {
                YLCustomDetailFragment customDetailFragment = (YLCustomDetailFragment) fragment;
                if (customDetailFragment.swipeRefreshLayout != null && customDetailFragment.swipeRefreshLayout.isEnabled()) {
                    SwipeRefreshLayout swipeRefreshLayout = customDetailFragment.swipeRefreshLayout;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
            final Context context = view.getContext();
            if (context == null) {
                return;
            }
            if (feed != null) {
                // Sets a white background only when the html element has no inline background
                // colour, so a colour the page sets itself is kept.
                final String bg = "javascript:(function(){if(!document.getElementsByTagName('html')[0].style['background-color']){document.getElementsByTagName('html')[0].style['background-color']='#fff'}})()";
                view.loadUrl(bg);

                // カスタムCSSの挿入
                for (YLCustomDetailJSON.Entry entry : feed.entry) {
                    final String content = entry.content;
                    final String title = entry.title.replace("*", "\\S");
                    final Pattern pattern = Pattern.compile(title);
                    final Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        final String custom = "javascript:" +
                                "(function()" +
                                "{" +
                                "var a=document.createElement('style');" +
                                "a.appendChild(document.createTextNode(" +
                                YLGsonUtil.gson().toJson(content) +
                                "));" +
                                "document.getElementsByTagName('head')[0].appendChild(a);" +
                                "})()";
                        view.loadUrl(custom);
                    }
                }

                final String type = context.getString(R.string.package_name);
                final List<YLContributor> contributors = feed.contributor;
                // The feed's contributors list which form fields to fill for which URLs.
                autoCompleteCredentials(view, type, contributors, url);
            }

            if (tabbarEntry != null) {
                String entryTitle = tabbarEntry.title;
                // The feed's title and id take priority over the tab entry's; when both values end
                // up null, the simple screen event is sent instead.
                if (feed != null && !TextUtils.isEmpty(feed.title)) {
                    entryTitle = feed.title;
                }
                String entryLinkID = tabbarEntry.id;
                if (feed != null && feed.id != null) {
                    entryLinkID = feed.id;
                }

                if (entryTitle == null && entryLinkID == null) {
                    trackFragmentScreenSimple(fragment, view.getUrl());
                } else {
                    trackFragmentScreen(fragment, entryTitle, entryLinkID, entryTitle, view.getUrl());
                }
            }
        }

        /**
         * Fills form inputs with stored credentials. It finds the account whose scope matches the
         * page, then uses the first contributor whose non-empty uri matches the page by origin and
         * path or by prefix. Each comma-separated field name is URL-decoded and
         * HTML-attribute-escaped to form the lookup key.
         */
        private void autoCompleteCredentials(final WebView webView, final String type, List<YLContributor> contributors, final String url) {
            final Context context = webView.getContext();

            final AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            final Account account = getCurrentAccount(webView.getContext(), manager, type, url);
            if (account != null) {
                for (YLContributor contributor : contributors) {
                    final String u = contributor.uri;
                    final Uri uri = Uri.parse(u);
                    final YLUri yUri = YLUri.from(context, uri);
                    if (u.isEmpty()) {
                        continue;
                    }
                    if (!yUri.isSameOriginAndPathOnAccountType(url) && !url.startsWith(u)) {
                        continue;
                    }
                    final String[] names = contributor.name.split(",");
                    final String encryptedCredentials = manager.getPassword(account);
                    final YLSecurity security = new YLSecurity();
                    final String json = security.decrypt(CREDENTIAL_JSON_KEY, null, encryptedCredentials);
                    final Gson gson = YLGsonUtil.gson();
                    final Type mapType = new TypeToken<HashMap<String, String>>() {}.getType();
                    // The decrypted password is the JSON map that saveCredentials or
                    // overrideCredentials stored.
                    final Map<String,String> credentials = gson.fromJson(json, mapType);

                    final int base64Flag = Base64.DEFAULT;

                    for (String name : names) {
                        try {
                            name = URLDecoder.decode(name, "UTF-8");
                            final String escapedKey = YLStringUtil.escapeForHTMLAttribute(name);
                            final String data = credentials.get(escapedKey);
                            // Empty values are skipped so that a stored blank never overwrites
                            // what the page already has.
                            if (data == null || data.isEmpty()) {
                                // 空データは書き込まない
                                continue;
                            }
                            // 認証ID/パスワード入力自動化
                            String key = Base64.encodeToString(escapedKey.replaceAll("\"", "\\\\\"").getBytes(), base64Flag);
                            String value = Base64.encodeToString(data.getBytes(), base64Flag);
                            if (key.isEmpty() || value.isEmpty()) {
                                continue;
                            }
                            // base64 で取得
                            String autoComplete = "" +
                                    "javascript:(function(){\n" +
                                    "            var key = atob('"+key+"');\n" +
                                    "            var data = atob('"+value+"');\n" +
                                    "            var el = document.querySelector('input[name=\"'+key+'\"]');\n" +
                                    "            if(el) {\n" +
                                    "              el.value = data;\n" +
                                    "            }\n" +
                                    "            })();\n" +
                                    "";
                            webView.loadUrl(autoComplete);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, "[autoCompleteCredentials][escapedKey] e.message=" + e.getMessage(), e);
                        }
                    }
                    // Only the first matching contributor is used, even if later ones match too.
                    break;
                }
            }
        }
    }

    public static final class YappliErrorPage {
        public static String errorPageUrl = "file:///android_asset/error_page.html";
        public static String closeUrl = errorPageUrl + "?close=true";
        public boolean showCloseButton = false;

        public YappliErrorPage(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
        }

        public static boolean isErrorPageUrl(String url) {
            return url.startsWith("file:///android_asset/error_page.html");
        }

        public String buildLocalizedUrl() {
            Locale locale = Locale.getDefault();
            String localeParams = "lang=" + locale.getLanguage() + "&country=" + locale.getCountry();
            if (showCloseButton) {
                return closeUrl + "&" + localeParams;
            } else {
                return errorPageUrl + "?" + localeParams;
            }
        }
    }

    /**
     * Shared WebViewClient: it routes navigation through YLRouter, handles load and SSL errors,
     * injects header-adding JavaScript, and captures form credentials on POST. Subclasses supply
     * finish for the back action and isExceptionUrl.
     */
    public static abstract class BaseWebViewClient extends WebViewClient {
        public YappliErrorPage errorPage;
        public YLBaseFragment fragment;
        /**
         * URL of the last finished page; shouldInterceptRequest uses it as the page a POSTed form
         * came from.
         */
        public String lastUrl = "";

        public BaseWebViewClient(final YLBaseFragment fragment) {
            this(fragment, false);
        }

        public BaseWebViewClient(final YLBaseFragment fragment, final boolean canClose) {
            this.fragment = fragment;
            this.errorPage = new YappliErrorPage(canClose);
        }

        public abstract void finish();

        public abstract boolean isExceptionUrl(final @NonNull String uriString);

        /**
         * 例外URLは外部アプリで開き、それ以外はルーティング処理に任せる
         * @param view
         * @param uri
         * @return boolean
         */
        public boolean _shouldOverrideUrlLoading(final WebView view, final Uri uri) {
            final Context context = view.getContext();
            if (context == null || uri == null) {
                return true;
            }
            final String uriString = uri.toString();

            if (isExceptionUrl(uriString)) {
                // The URL is percent-decoded before it is handed to another app.
                final Uri intentUri = Uri.parse(Uri.decode(uriString));
                final Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                boolean isSuccess = false;
                try {
                    context.startActivity(intent);
                    isSuccess = true;
                } catch (ActivityNotFoundException e) {
                    // do nothing
                }

                if (isSuccess) {
                    return true;
                }
            }
            // The bridge is registered again for the new URL before routing, so its host checks
            // follow the page about to load.
            setAndroidInterface(context, view, uriString);
            YLAppsFlyer.INSTANCE.sendWebViewEvent(context, uriString);
            return overrideUrlLoading(context, view, uri);
        }

        /**
         * For a non-http link, the router gets the first chance, and handling it ends here. The
         * error page is shown only when the failing URL is the page itself and it is an http or
         * https URL on the app's own host; other failures are ignored.
         */
        public final void handleLoadError(final WebView view, final Uri uri) {
            final Context context = view.getContext();
            if (context != null) {
                boolean isHttp = YLUri.from(context, uri).isHttpOrHttps();
                if (!isHttp) {
                    // http,https 以外のリンクはルーティング処理で扱えればそれで終える
                    if (overrideUrlLoading(context, view, uri)) { return; }
                }

                // 表示中のページそのものが自社の http/https ページで失敗した場合のみエラー画面を表示する
                boolean needsShowErrorPage = false;
                if (uri.toString().equals(view.getUrl())) {
                    YLUri yUri = YLUri.from(view.getContext(), uri);
                    if (yUri.isHttpOrHttps() && yUri.isYappli()) {
                        needsShowErrorPage = true;
                    }
                }
                if (needsShowErrorPage) {
                    // エラーページを表示するが、ローカライズURLをロードする
                    String localize_url = errorPage.buildLocalizedUrl();

                    view.loadUrl(localize_url);
                }
            }
        }

        /**
         * Router actions BACK and REGISTERED are handled and consume the load; other positive
         * actions fall through. A URL not taken by redirectToUrl is loaded here with headers when
         * it is http or https. Otherwise the redirect result is returned, and false lets the
         * WebView load it itself.
         */
        public boolean overrideUrlLoading(final Context context, final WebView view, final Uri uri) {
            final String uriString = uri.toString();

            int action = YLRouter.getAction(context, uriString);

            if (action > YLRouter.ACTION_NONE) {
                switch (action) {
                    case YLRouter.ACTION_BACK:
                        // 戻る
                        finish();
                        return true;
                    case YLRouter.ACTION_REGISTERED:
                        // 登録済にする
                        registrationOk(context);
                        return true;
                }
            }

            boolean redirectToUrl = YLRouter.redirectToUrl(fragment, uriString, false);

            YLUri yappliUri = new YLUri(context, uriString);
            if (!redirectToUrl && yappliUri.isHttpOrHttps()) {
                if (yappliUri.isYappli()) {
                    // 自社ホストの場合は X-UDID などのヘッダを付与する
                    Map<String, String> extraHeaders = getExtraHeaders(context, uriString);
                    // Loading it here instead of returning false is what lets the extra headers go
                    // with the request.
                    view.loadUrl(uriString, extraHeaders);
                    return true;
                } else if (!yappliUri.isYappli()) {
                    // 上書きヘッダ取得
                    if (fragment instanceof YLCustomDetailFragment) {
                        YLCustomDetailJSON.Feed feed = ((YLCustomDetailFragment) fragment).feed;
                        // Without a feed, an external http URL falls through, and the WebView
                        // loads it with no headers.
                        if (feed != null) {
                            Map<String, List<String>> overridableHttpHeaderField = feed.overridableHttpHeaderField;
                            Map<String, String> headers = getOverridableHeaders(context, uriString, overridableHttpHeaderField);
                            view.loadUrl(uriString, headers);
                            return true;
                        }
                    }
                }
            }
            return redirectToUrl;
        }

        public void registrationOk(@NonNull Context context) {
            final YLDefaultManager defaultManager = YLDefaultManager.getInstance(context);
            defaultManager.setRegistered();
        }

        /**
         * Called once per field from evaluateJavascript, whose result is JSON: a string arrives
         * quoted, and a missing input arrives as the text null. Quoted values are decoded; empty
         * or null values are skipped.
         */
        public static void saveCredentials(HashMap<String, String> credentials, final String key, final String[] names, final Context context, final String url, final String value) {
            String data = value;
            if (data.startsWith("\"") && value.endsWith("\"")) {
                data = YLGsonUtil.gson().fromJson(value, String.class);
            }
            if (!data.isEmpty() && !data.equals("null")) {
                credentials.put(key, data);
            }

            // Saving happens only on the callback for the last field name. For example, with names
            // id,pw and results "u" and null, the map {"id":"u"} is saved once the pw callback
            // arrives.
            if (!key.equals(names[names.length - 1])) {
                return;
            }
            if (credentials.size() <= 0) {
                return;
            }
            // ログイン情報保存
            final AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            final String type = context.getString(R.string.package_name);
            Account account = getCurrentAccount(context, manager, type, url);
            final Gson gson = YLGsonUtil.gson();
            final String json = gson.toJson(credentials);
            final YLSecurity security = new YLSecurity();
            // The map is encrypted with the same key autoCompleteCredentials decrypts with, then
            // stored as the password of the matching account or of a new account named by the
            // encrypted page URL.
            final String encryptedKey = security.encrypt(CREDENTIAL_JSON_KEY, null, json);
            final String name;
            if (account != null) {
                manager.setPassword(account, encryptedKey);
            } else {
                name = security.encrypt(OVERRIDE_URL_KEY, null, url);
                account = new Account(name, type);
                manager.addAccountExplicitly(account, encryptedKey, null);
            }


        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
            // Only POST requests from the custom detail fragment are looked at, when its feed
            // lists contributors; the request itself always goes to the default handling below.
            if (fragment instanceof  YLCustomDetailFragment && (request.getMethod().equals("POST"))) {
                YLCustomDetailFragment customFragment = (YLCustomDetailFragment)fragment;
                YLCommonFeed feed = customFragment.feed;
                if (feed!=null && feed.contributor.size() > 0) {
                    final Context context = fragment.getContext();
                    String url = lastUrl;
                    for (YLContributor contributor : feed.contributor) {
                        String u = contributor.uri;
                        final boolean isSameOriginAndPathOnAccountType;
                        {
                            Uri parsedUri = Uri.parse(u);
                            final YLUri yUri = YLUri.from(context, parsedUri);
                            isSameOriginAndPathOnAccountType = yUri.isSameOriginAndPathOnAccountType(url);
                        }
                        if (!u.isEmpty() && (isSameOriginAndPathOnAccountType || url.startsWith(u))) {
                            // shouldInterceptRequest runs off the UI thread, so reading the inputs
                            // is posted to the WebView.
                            customFragment.webView.post(() -> {
                                final String[] names = contributor.name.split(",");
                                final HashMap<String, String> credentials = new HashMap<>();

                                for (String n : names) {
                                    // Each field name goes straight into the selector; the value
                                    // comes back asynchronously and is passed to saveCredentials
                                    // together with the full name list.
                                    String js = "(function(){ var el = document.querySelector('input[name=\"" + n + "\"]');" +
                                        "if(el) { return el.value; } else { return null; }})();";
                                    customFragment.webView.evaluateJavascript(js, val -> {
                                        saveCredentials(credentials, n, names, context, url,val);
                                    });
                                }
                            });
                            // Only the first matching contributor's fields are read.
                            break;
                        }
                    }

                }
            }

            return super.shouldInterceptRequest(view, request);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            Uri uri = request.getUrl();
            // Both overloads pass through _shouldOverrideUrlLoading, so routing behaves the same
            // whichever one the WebView calls.
            return _shouldOverrideUrlLoading(view,uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Uri uri = Uri.parse(url);
            return _shouldOverrideUrlLoading(view, uri);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // progress start
            if (fragment instanceof YLCustomDetailFragment) {
                YLCustomDetailFragment customDetailFragment = (YLCustomDetailFragment) fragment;
                // Each new page resets the shared progress bar to 0, and shows it while the tab is
                // visible.
                customDetailFragment.startProgress();
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            lastUrl = url;

            // Writes cookies to persistent storage after each page, so later downloads and
            // restarts can use them.
            CookieManager.getInstance().flush();
            final Context context = view.getContext();
            if (context == null) {
                return;
            }
            final YLDefaultManager defaultManager = YLDefaultManager.getInstance(context);
            final String udid = defaultManager.getUdid();

            // Unlike getExtraHeaders, the old id is added below whenever it is non-null, even if
            // it is empty.
            String udidOld = defaultManager.getOldUDID();

            // 自社ホストへの XMLHttpRequest に端末識別ヘッダを付与する
            String js = "javascript:" +
                    "(function() {\n" +
                    "    var open = XMLHttpRequest.prototype.open;\n" +
                    "    XMLHttpRequest.prototype.open = function(method, url) {\n" +
                    "        var a = document.createElement('a');\n" +
                    "        a.href = url;\n" +
                    "        this.hostname = a.hostname;\n" +
                    "        return open.apply(this, arguments)\n" +
                    "    };\n" +
                    "    var send = XMLHttpRequest.prototype.send;\n" +
                    "    XMLHttpRequest.prototype.send = function() {\n" +
                    "        " +
                    "if (this.hostname.endsWith('platform.example') || this.hostname.endsWith('webhost.example') || this.hostname.endsWith('platform-dev.example')) { \n" +
                    "";
            if (udidOld != null) {
                js += "" +
                    "            this.setRequestHeader('X-UDID-OLD', '"+udidOld+"');\n" +
                    "" +
                    "";
            }
            js+= "" +
                    "            this.setRequestHeader('X-UDID', '" + udid + "');\n" +
                    "            this.setRequestHeader('X-UDID-VERSION', '3');\n" +
                    "        }\n" +
                    "        return send.apply(this, arguments);\n" +
                    "    };\n" +
                    "})();";
            view.loadUrl(js);

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            // Only main-frame failures are handled, so a broken image or script does not replace
            // the page.
            if (request.isForMainFrame()) {
                Uri uri = request.getUrl();
                handleLoadError(view, uri);
            }

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Uri uri = request.getUrl();
            // Runs for HTTP error statuses on any request; handleLoadError then shows the error
            // page only when the failing URL is the current page.
            handleLoadError(view, uri);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            // Older-API path that receives only the failing URL string and passes it on in the
            // same way.
            Uri uri = Uri.parse(failingUrl);
            handleLoadError(view, uri);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            YLApplication application = (YLApplication) fragment.getActivity().getApplication();
            boolean isPreview = application.isPreview();
            // The error counts as being on the page itself when its URL equals the WebView's
            // current URL; this picks the message shown and, outside preview, the action taken.
            boolean isFragmentRoot = view.getUrl().equals(error.getUrl());
            int errorMsg = isFragmentRoot ? R.string.webview_message_ssl_error : R.string.webview_message_partial_ssl_error;
            // In preview builds the user chooses to proceed or cancel, and a detail dialog then
            // shows the certificate error either way.
            if (isPreview) {
                YLMessageDialog dialog = YLMessageDialog.Companion.newInstance(fragment.getString(errorMsg),
                        fragment.getString(android.R.string.ok), fragment.getString(android.R.string.cancel));
                dialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        handler.proceed();
                        showSslErrorDialog(BaseWebViewClient.this, error);
                    }
                });
                dialog.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        handler.cancel();
                        showSslErrorDialog(BaseWebViewClient.this, error);
                    }
                });
                dialog.setCancelable(false);
                dialog.show(fragment.getChildFragmentManager(), "SSLErrorDialog");
                return;
            }
            // Outside preview, an error on the page itself loads the local error page, and an
            // error on a sub-resource cancels only that request.
            if (isFragmentRoot) {
                String localize_url = errorPage.buildLocalizedUrl();
                view.loadUrl(localize_url);
            } else {
                handler.cancel();
            }
        }

        /**
         * Shows the SslError text with a button that copies it to the clipboard; the negative
         * label is empty.
         */
        public static void showSslErrorDialog(final BaseWebViewClient client, final SslError error) {
            String message = client.fragment.getString(R.string.webview_message_ssl_error_detail_message, error.toString());

            YLMessageDialog dialog = YLMessageDialog.Companion.newInstance(message,
                    client.fragment.getString(R.string.common_text_copy), "");
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Context context = client.fragment.getContext();
                    YLStringUtil.copyToClipboard(context, error.toString());
                    Toast.makeText(context, R.string.copy_message, Toast.LENGTH_SHORT).show();
                }
            });
            dialog.setCancelable(false);
            dialog.show(client.fragment.getChildFragmentManager(), "SSLErrorDialog");
        }
    }

    /**
     * Chrome client that feeds WebView progress to the fragment's bar, grants geolocation, and
     * opens a file chooser that also offers the camera.
     */
    public static class MyWebChromeClient extends WebChromeClient {
        public Fragment fragment;
        public YLFileChooserCallbackSetter callbackSetter;
        /**
         * Both storage and camera are needed before the chooser opens, because it may offer a
         * camera capture saved to MediaStore.
         */
        public List<YLPermissionHelper.Permission> permissions = Arrays.asList(
                YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE,
                YLPermissionHelper.Permission.CAMERA
        );

        public MyWebChromeClient(final Fragment fragment, final YLFileChooserCallbackSetter callbackSetter) {
            this.fragment = fragment;
            this.callbackSetter = callbackSetter;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // ユーザにダイアログでの許可を求めない
            callback.invoke(origin, true, false);
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (fragment instanceof YLCustomDetailFragment) {
                YLCustomDetailFragment customDetailFragment = (YLCustomDetailFragment) fragment;
                customDetailFragment.updateProgress(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(final WebView view, final ValueCallback<Uri[]> callback, final FileChooserParams params) {
            // On API 23 and above, missing permissions or a missing context make it request both
            // permissions and return false; the WebView then treats the chooser as not shown, and
            // the page must ask again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final Context context = fragment.getContext();
                if (context == null || !YLPermissionHelper.INSTANCE.hasPermissions(context, permissions)) {
                    YLPermissionHelper.INSTANCE.requestPermissions(fragment, permissions, true, TYPE_WEBVIEW_UPLOAD);
                    return false;
                }
            }

            final Intent i = params.createIntent();
            // The file name comes from the current time in milliseconds, so each capture gets its
            // own MediaStore entry.
            final String fileName = System.currentTimeMillis() + ".jpg";
            final Uri uri;
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            uri = fragment.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // The callback and the camera Uri are stored before the activity starts, so
            // onActivityResult can answer them whatever the user picks.
            callbackSetter.setUploadMessage(callback, uri);
            Intent chooserIntent = Intent.createChooser(i, "Picture");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
            // Request code 3 is matched in onActivityResult.
            fragment.startActivityForResult(chooserIntent, 3);
            return true;
        }

        @Override
        public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Handles WebView downloads: PDFs open in an in-app viewer, and other files go to the system
     * DownloadManager. pendingUrl and pendingMimeType hold one download while storage permission
     * is requested, and a second request before the answer overwrites them.
     */
    public static class MyDownloadListener implements DownloadListener {
        public FragmentActivity activity;
        public YLCustomDetailFragment fragment;
        public WebView webView;
        public String pendingUrl;
        public String pendingMimeType;
        public List<YLPermissionHelper.Permission> permissions = Collections.singletonList(
                YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE
        );
        public OkHttpClient okHttpClient;

        public MyDownloadListener(final FragmentActivity activity, final YLCustomDetailFragment fragment, final OkHttpClient okHttpClient, final WebView action) {
            this.activity = activity;
            this.fragment = fragment;
            this.okHttpClient = okHttpClient;
            this.webView = action;
        }

        @Override
        public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
            String mime = mimetype;

            // apk を明示的に対象とする（MimeType 指定が曖昧）
            if (url!=null && url.endsWith(".apk")) {
                YLUri yUri = YLUri.from(webView.getContext(), url);
                if (yUri.isYappli()) {
                    mime = "application/vnd.android.package-archive";
                }
            }

            final String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            // A MIME type with no known extension is ignored, and nothing is downloaded.
            if (extension == null) {
                return;
            }
            if (extension.equals("pdf")) {
                fragment.showProgressDialog();
                final String pageUrl = webView.getUrl();

                // The PDF is fetched with the fragment's OkHttpClient; the page URL is captured
                // before the download, so it is compared with the download URL afterwards.
                YLNetworkUtil.downloadPDF(activity, okHttpClient, url, new YLNetworkUtil.OnDownloadPDF() {
                    @Override
                    public void onDownload(File file) {
                        fragment.hideProgressDialog();
                        Fragment pdfFragment = new YLPDFFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", file.getPath());
                        bundle.putBoolean("deleteOnDestroy", false);
                        pdfFragment.setArguments(bundle);

                        // The viewer is added to the parent fragment's content_fragment container,
                        // not to this fragment's own view.
                        FragmentManager fragmentManager = fragment.getParentFragment().getChildFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.content_fragment, pdfFragment);

                        // A back-stack entry is added only when the page URL is known and differs
                        // from the PDF URL.
                        if (!url.equals(pageUrl) && pageUrl != null) {
                            fragmentTransaction.addToBackStack(null);
                        }
                        fragmentTransaction.commit();
                        // Marks the PDF as open so that the following onResume and onCreateView
                        // keep the current page instead of reloading.
                        fragment.setPdfFragmentCalled();
                    }
                });
            } else {
                // Without storage permission, the download waits in the pending fields until
                // onRequestPermissionsResult grants it.
                if (!YLPermissionHelper.INSTANCE.hasPermissions(activity, permissions)) {
                    this.pendingUrl = url;
                    this.pendingMimeType = mime;
                    YLPermissionHelper.INSTANCE.requestPermissions(fragment, permissions, true, TYPE_WEBVIEW_DOWNLOAD);
                } else {
                    startDownload(url, mime);
                }
            }
        }

        public final void startDownload(final String url, final String mimetype) {
            final Uri uri = Uri.parse(url);
            final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            final DownloadManager.Request request = new DownloadManager.Request(uri);
            final CookieManager cookieManager = CookieManager.getInstance();
            final String cookie = cookieManager.getCookie(url);
            request.addRequestHeader("Cookie", cookie);
            final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            final String hopingExtension = "." + mimeTypeMap.getExtensionFromMimeType(mimetype);
            final String lastPathSegment = uri.getLastPathSegment();
            String filename = "download";
            if (lastPathSegment != null && !lastPathSegment.isEmpty()) {
                filename = lastPathSegment;
            } else {
                try {
                    filename = URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "[startDownload][filename] e.message=" + e.getMessage(), e);
                }
            }
            if (!filename.endsWith(hopingExtension)) {
                filename = filename + hopingExtension;
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Creates the public Downloads directory if it does not exist yet, before the request
            // is enqueued.
            path.mkdirs();
            request.setDescription(url);
            manager.enqueue(request);
        }
    }
}
