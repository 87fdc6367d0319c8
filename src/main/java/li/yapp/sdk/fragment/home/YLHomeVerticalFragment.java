package li.yapp.sdk.fragment.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

/**
 * The vertical home layout, injected by HomeComponent like YLHomeHorizontalFragment. Its screen isn't part of the
 * app yet: it holds only what the Dagger graph gives it.
 */
public class YLHomeVerticalFragment extends Fragment {
    @Inject @NonNull public OkHttpClient client;

    @Inject @NonNull public RequestCacheObservable requestCacheObservable;
}
