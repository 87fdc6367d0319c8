/*
 * Base fragment for tab screens. onCreate reads the tab entry and link from JSON arguments,
 * receives injected network objects, and copies a visibility hint for scroll-menu children. While
 * resumed, it is registered on the default EventBus, so a YLReloadFragmentEvent triggers
 * reloadData, which subclasses override. Requests started through setRequestObservable share one
 * Disposable that is replaced on each new request and disposed in onPause. Results from barcode,
 * URL and PR-search activities are stored as a deferred action that runs on the next onResume,
 * while snackbars and progress calls are routed through a YLRootFragment parent.
 */
package li.yapp.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import li.yapp.sdk.R;
import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.event.YLReloadFragmentEvent;
import li.yapp.sdk.interfaces.YLProgressDialogInterface;
import li.yapp.sdk.model.gson.YLLink;
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.rx.request.RequestObservable;
import li.yapp.sdk.rx.request.RequestObservable2;
import li.yapp.sdk.util.YLGsonUtil;
import li.yapp.sdk.util.YLSnackbarUtil;
import li.yapp.sdk.view.YLSupportFragmentActivity;
import li.yapp.sdk.view.activity.YLPrSearchActivity;
import li.yapp.sdk.view.fragment.YLFragment;
import li.yapp.sdk.view.fragment.YLRootFragment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YLBaseFragment extends Fragment implements YLProgressDialogInterface {
    public static final String LOG_TAG = YLFragment.class.getSimpleName();

    public static final String EXTRA_SHOW_UPDATE_MESSAGE = "showUpdateMessage";

    /**
     * Parsed in onCreate from the "link" argument; stays null when there are no arguments or that
     * key is absent.
     */
    public YLLink tabbarLink;

    /**
     * Parsed in onCreate from the "entry" argument; stays null when there are no arguments or that
     * key is absent.
     */
    public YLTabbarJSON.Entry tabbarEntry;

    public Bundle args;
    /**
     * Non-null only while an error snackbar is showing; both the dismiss callback and
     * hideReloadDataErrorSnackbar reset it to null.
     */
    public Snackbar reloadDataErrorSnackbar = null;
    public Snackbar networkWarningSnackbar = null;
    /**
     * Set by the RequestObservable2 overload of setRequestObservable when the call has a cache,
     * and read by showProgressDialog to skip the dialog. The RequestObservable overload leaves it
     * as it was.
     */
    public boolean hasCache = false;
    public boolean isMusicFragment;
    /**
     * Deferred work set by onActivityResult; onResume runs it once and then clears it.
     */
    public ActionFromOnActivityResult actionFromActivityResult = null;

    /** 通信に使う OkHttpClient */
    public OkHttpClient okHttpClient;

    /** キャッシュ付きリクエスト用のクラス */
    public RequestCacheObservable requestCacheObservable;

    /** リクエストの Disposable */
    public Disposable requestDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        args = getArguments();

        isMusicFragment = false;

        final Gson gson = YLGsonUtil.gson();
        // Both values arrive as JSON strings, and each is parsed only when its key is present; a
        // malformed string makes Gson throw here.
        if (args != null) {
            if (args.containsKey("entry")) {
                tabbarEntry = gson.fromJson(args.getString("entry"), YLTabbarJSON.Entry.class);
            }
            if (args.containsKey("link")) {
                tabbarLink = gson.fromJson(args.getString("link"), YLLink.class);
            }
        }

        //Dagger の inject 実行
        ((YLApplication) getActivity().getApplication())
                .getApplicationComponent()
                .inject(this);

        // スクロールメニュー内の子Fragmentは表示状態を引き継ぐ
        final Bundle bundle = getArguments();
        // Only scroll-menu children are touched. When reached through a redirect, the saved
        // BUNDLE_KEY_USER_VISIBLE_HINT is restored if present; otherwise the parent's current hint
        // is copied. A missing flag counts as false.
        if (bundle != null) {
            boolean isScrollMenuChild = bundle.containsKey("BUNDLE_IS_IN_SCROLL_MENU") ?
                    bundle.getBoolean("BUNDLE_IS_IN_SCROLL_MENU") : false;
            boolean isNavigateFromScrollFragment = bundle.containsKey("BUNDLE_KEY_IS_FROM_REDIRECT") ?
                    bundle.getBoolean("BUNDLE_KEY_IS_FROM_REDIRECT") : false;
            if (isScrollMenuChild) {
                if (isNavigateFromScrollFragment) {
                    if (bundle.containsKey("BUNDLE_KEY_USER_VISIBLE_HINT")) {
                        setUserVisibleHint(bundle.getBoolean("BUNDLE_KEY_USER_VISIBLE_HINT"));
                    }
                } else if (getParentFragment() != null) {
                    setUserVisibleHint(getParentFragment().getUserVisibleHint());
                }
            }
        }
    }

    /**
     * Disposing the previous Disposable first means at most one request per fragment stays live.
     * hasCache is set before the call starts.
     */
    public void setRequestObservable(RequestObservable2 rxCall) {
        if(requestDisposable != null && !requestDisposable.isDisposed()) { requestDisposable.dispose(); }
        hasCache = !(rxCall.getCache() == null);
        requestDisposable = rxCall.call().request(this);
    }

    /**
     * Replaces the live request in the same way but leaves hasCache as the last RequestObservable2
     * call set it.
     */
    public void setRequestObservable(RequestObservable rxRequest) {
        if(requestDisposable != null && !requestDisposable.isDisposed()) { requestDisposable.dispose(); }
        requestDisposable = rxRequest.request(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first means setupReceiver never registers an object that is still
        // registered, even if onResume runs without a matching onPause.
        clearReceiver();
        setupReceiver();

        boolean isVisible = false;

        // 遷移先アクティビティーの結果に応じた処理
        if (actionFromActivityResult != null) {
            isVisible = actionFromActivityResult.perform();
            actionFromActivityResult = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After unregistering and disposing, neither reload events nor results of the current
        // request reach the paused fragment.
        clearReceiver();

        if(requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        hideNetworkWarningSnackbar();
    }

    /**
     * 反応するレシーバーを設定します
     */
    public void setupReceiver() {
        // EventBus delivers posted YLReloadFragmentEvent objects to the @Subscribe method onEvent
        // once this object is registered.
        EventBus.getDefault().register(this);
    }

    /**
     * onPause() などに、レシーバーを解除するために呼び出します
     */
    public void clearReceiver() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 値を再読み込みします
     * ※ここで実装しているんはダミーです。各Fragmentで適切なメソッドを実装して下さい
     */
    public void reloadData() {
    }

    /**
     * Reloads first, then shows the toast only when the event asks for it. getActivity() is
     * expected to be non-null here, since the fragment is registered only between onResume and
     * onPause.
     */
    @Subscribe
    public void onEvent(YLReloadFragmentEvent event) {
        reloadData();

        if (event.getShowUpdateMessage()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.message_updated), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * スクロールメニューの子Fragmentでナビゲーションバーとボトムバーの高さ分のマージンを設定するか否か
     * マージンを設定する場合はtrueを返すようにしてください
     *
     * @return マージンを設定する場合はtrue（デフォルトはtrueを返却しています）
     */
    public boolean needsScrollMenuNavigationBarMargin() {
        return true;
    }

    /**
     * スクロールメニューの子Fragmentでタブバーの高さ分のマージンを設定するか否か
     * マージンを設定する場合はtrueを返すようにしてください
     *
     * @return マージンを設定する場合はtrue（デフォルトはtrueを返却しています）
     */
    public boolean needsScrollMenuTabBarMargin() {
        return true;
    }

    /**
     * Delegates to the injected RequestCacheObservable with the host activity, so injection in
     * onCreate must have run first.
     */
    @Override
    public Observable<Response> callRequestCache(Request.Builder builder) {
        return requestCacheObservable.create(getActivity(), builder);
    }

    /**
     * The null listener is replaced by one that calls reloadData.
     */
    public void showReloadDataErrorSnackbar() {
        showReloadDataErrorSnackbar(null);
    }

    /**
     * The snackbar is shown only when the parent is a YLRootFragment and the application's
     * warningTarget is NONE, and it is anchored to the parent's view. In every other case the
     * method returns without showing anything.
     */
    public void showReloadDataErrorSnackbar(View.OnClickListener onClickListener) {
        final Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof YLRootFragment)) {
            return;
        }

        if (onClickListener == null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            };
        }

        YLApplication app = (YLApplication) getActivity().getApplication();
        if (app == null) {
            return;
        }

        if (app.warningTarget != YLSnackbarUtil.WarningTarget.NONE) {
            return; //すでに警告が表示されている場合は何もしない
        }

        reloadDataErrorSnackbar = YLSnackbarUtil.INSTANCE.createRequestErrorSnackbar(parentFragment.getView(), onClickListener);

        reloadDataErrorSnackbar.show();
        // The callback is added after show(); onDismissed clears the field so a later hide call
        // does not act on a dismissed snackbar.
        reloadDataErrorSnackbar.addCallback(new Snackbar.Callback(){
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                reloadDataErrorSnackbar = null;
            }
        });
    }

    public void hideReloadDataErrorSnackbar() {
        if (reloadDataErrorSnackbar != null) {
            reloadDataErrorSnackbar.dismiss();
            reloadDataErrorSnackbar = null;
        }
    }

    /**
     * An existing warning is hidden first when the application's target is CHILD_FRAGMENT, or is
     * PARENT_FRAGMENT and the requested target is not CHILD_FRAGMENT, or when TAB_BAR is requested
     * while TAB_BAR is current. Because && binds tighter than ||, a current CHILD_FRAGMENT always
     * hides. For example, a current PARENT_FRAGMENT with a requested CHILD_FRAGMENT skips the
     * hide.
     */
    public void showNetworkWarningSnackbar(YLSnackbarUtil.WarningTarget target) {
        if (!(getParentFragment() instanceof YLRootFragment))
            return;

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        YLApplication app = (YLApplication) activity.getApplication();
        if (app.warningTarget == YLSnackbarUtil.WarningTarget.CHILD_FRAGMENT
                || app.warningTarget == YLSnackbarUtil.WarningTarget.PARENT_FRAGMENT
                && target != YLSnackbarUtil.WarningTarget.CHILD_FRAGMENT) {
            hideNetworkWarningSnackbar();
        } else if (app.warningTarget == YLSnackbarUtil.WarningTarget.TAB_BAR
                && target == YLSnackbarUtil.WarningTarget.TAB_BAR) {
            hideNetworkWarningSnackbar();
        }

        // The snackbar action reloads data and then hides this fragment's warning snackbar.
        YLSnackbarUtil.INSTANCE.showNetworkWarningSnackbar(app, getParentFragment().getView(), target, view -> {
                reloadData();
                hideNetworkWarningSnackbar();
        });
    }

    public void hideNetworkWarningSnackbar() {
        if (networkWarningSnackbar != null) {
            networkWarningSnackbar.dismiss();
            networkWarningSnackbar = null;
        }
    }

    /**
     * Reads the flag from getArguments() on each call, giving false when there are no arguments or
     * the key is missing.
     */
    public boolean isScrollMenuChild() {
        return getArguments() != null && getArguments().getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false);
    }

    /**
     * Only RESULT_OK results are handled, for request codes 2, 4 and FLAG_RESULT_PR_SEARCH. Each
     * redirect is stored as an action and run by onResume rather than here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // バーコード読み取り
            final boolean isValidBarcode = data.getBooleanExtra("EX_IS_VALID_BARCODE", false);
            if (isValidBarcode) {
                final String barcodeCompletion = data.getStringExtra("EX_BARCODE_COMPLETION");
                if (barcodeCompletion != null && !barcodeCompletion.isEmpty()) {
                    actionFromActivityResult = new ActionFromOnActivityResult() {
                        @Override
                        public boolean perform() {
                            YLRouter.redirectToFakeEntry(YLBaseFragment.this, barcodeCompletion);
                            return true;
                        }
                    };
                }
            } else {
                Toast.makeText(getActivity(), R.string.invalid_code, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Request code 4 and the PR-search code share this handling: a non-empty
            // EX_TRANSITION_URL becomes a redirectToLinkUrl call with the flags false and true.
            final String url = data.getStringExtra("EX_TRANSITION_URL");
            if (url != null && !url.isEmpty()) {
                actionFromActivityResult = new ActionFromOnActivityResult() {
                    @Override
                    public boolean perform() {
                        YLRouter.redirectToLinkUrl(YLBaseFragment.this, url, false, true);
                        return true;
                    }
                };
            }
        } else if (requestCode == YLPrSearchActivity.FLAG_RESULT_PR_SEARCH && resultCode == Activity.RESULT_OK) {
            final String url = data.getStringExtra("EX_TRANSITION_URL");
            if (url != null && !url.isEmpty()) {
                actionFromActivityResult = new ActionFromOnActivityResult() {
                    @Override
                    public boolean perform() {
                        YLRouter.redirectToLinkUrl(YLBaseFragment.this, url, false, true);
                        return true;
                    }
                };
            }
        }
    }

    /**
     * アクティビティー遷移後のライフサイクル制御のためのインターフェース
     * 遷移先アクティビティーでイベントが発生する場合がある
     * (バーコード読取り、URL遷移 etc.)
     *
     */
    public interface ActionFromOnActivityResult {
        /**
         * Each implementation in this class returns true after redirecting.
         */
        boolean perform();
    }

    @Override
    public void showProgressDialog() {
        // No dialog is shown while the current request has a cache. Otherwise the dialog appears
        // only when the host is a YLSupportFragmentActivity, using this fragment's child
        // FragmentManager.
        if(hasCache) { return; }
        FragmentActivity activity = getActivity();
        if (activity instanceof YLSupportFragmentActivity) {
            ((YLSupportFragmentActivity) activity).showProgressDialog(getChildFragmentManager());
        }
    }

    @Override
    public void hideProgressDialog() {
        // Hiding ignores hasCache, so it also runs for cached requests.
        FragmentActivity activity = getActivity();
        if (activity instanceof YLSupportFragmentActivity) {
            ((YLSupportFragmentActivity) activity).hideProgressDialog();
        }
    }

    public YLTabbarJSON.Entry getTabbarEntry() {
        return this.tabbarEntry;
    }

    public YLLink getTabbarLink() {
        return this.tabbarLink;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public RequestCacheObservable getRequestCacheObservable() {
        return requestCacheObservable;
    }

    /**
     * タスク開始時処理
     */
    public void addProgress() {
        // Progress counting is passed to a YLRootFragment parent; with any other parent,
        // addProgress and removeProgress do nothing.
        if (getParentFragment() instanceof YLRootFragment) {
            ((YLRootFragment) getParentFragment()).addProgress();
        }
    }

    /**
     * タスク完了時処理
     */
    public void removeProgress() {
        if (getParentFragment() instanceof YLRootFragment) {
            ((YLRootFragment) getParentFragment()).removeProgress();
        }
    }

    public String getNavigationTitle() {
        return getRootFragment().getNavigationTitle();
    }

    /**
     * Expects the fragment in R.id.content to be a YLRootFragment, and any other type throws
     * ClassCastException. An empty container returns null, which makes getNavigationTitle throw
     * NullPointerException.
     */
    public YLRootFragment getRootFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        return (YLRootFragment) fm.findFragmentById(R.id.content);
    }
}
