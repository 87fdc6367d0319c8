package li.yapp.sdk.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.reactivex.functions.Consumer;

import java.util.List;

import li.yapp.sdk.R;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.model.gson.fragmented.YLHomeJSON;
import li.yapp.sdk.rx.request.RequestObservable;
import li.yapp.sdk.util.YLGsonUtil;

/**
 * The home tab: loads its home document (YLHomeJSON) from its link and shows the feed in the layout that the link's
 * path names, "/api/tab/home/&lt;layout&gt;/&lt;id&gt;" with layout horizontal (YLHomeHorizontalFragment), mosaic
 * (YLHomeMosaicFragment) or circlefade (YLHomeCircleFadeFragment). That screen gets this screen's arguments and the
 * feed as JSON in "feed".
 */
public class YLHomeFragment extends YLBaseFragment {
    public static final String TAG = YLHomeFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // loads the document while no screen shows it (the first time, or after a pause ended its request)
        if (getChildFragmentManager().findFragmentById(R.id.home_content) == null) {
            reloadData();
        }
    }

    @Override
    public void reloadData() {
        setRequestObservable(new RequestObservable<>(
            tabbarLink._href,
            YLHomeJSON.class,
            new Consumer<YLHomeJSON>() {
                @Override
                public void accept(YLHomeJSON homeJSON) {
                    Fragment screen = newLayoutFragment(tabbarLink._href);
                    if (screen == null || !isAdded()) {
                        return;
                    }
                    Bundle arguments = new Bundle(getArguments());
                    arguments.putString("feed", YLGsonUtil.gson().toJson(homeJSON.feed));
                    screen.setArguments(arguments);
                    getChildFragmentManager().beginTransaction().replace(R.id.home_content, screen).commit();
                }
            },
            new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    Log.e(TAG, "[reloadData] e.getMessage()=" + e.getMessage(), e);
                    showReloadDataErrorSnackbar();
                }
            }
        ));
    }

    /** The screen of the layout that url's path names, or null for an unknown layout. */
    private static Fragment newLayoutFragment(String url) {
        List<String> segments = Uri.parse(url).getPathSegments();
        int index = segments.indexOf("home") + 1;
        String layout = 0 < index && index < segments.size() ? segments.get(index) : "";
        switch (layout) {
            case "horizontal":
                return new YLHomeHorizontalFragment();
            case "mosaic":
                return new YLHomeMosaicFragment();
            case "circlefade":
                return new YLHomeCircleFadeFragment();
            default:
                return null;
        }
    }
}
