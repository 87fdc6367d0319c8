/*
 * Fills the two injected fields of the app's base activity, the HTTP client and the request cache
 * observable, from Dagger providers. injectMembers asks each provider for a value and hands it to
 * the matching static setter; the setters can also be called on their own with a ready value.
 */
package li.yapp.sdk.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import okhttp3.OkHttpClient;

public final class YLSupportFragmentActivity_MembersInjector implements MembersInjector<YLSupportFragmentActivity> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLSupportFragmentActivity_MembersInjector(Provider<OkHttpClient> clientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.clientProvider = clientProvider;
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  /**
   * Same as the constructor: the providers are kept, not called, until injectMembers runs.
   */
  public static MembersInjector<YLSupportFragmentActivity> create(
      Provider<OkHttpClient> clientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLSupportFragmentActivity_MembersInjector(clientProvider, requestCacheObservableProvider);
  }

  /**
   * Each call asks the providers again, so whether an activity gets a shared or a new instance
   * depends on how each provider was bound.
   */
  @Override
  public void injectMembers(YLSupportFragmentActivity instance) {
    injectClient(instance, clientProvider.get());
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  public static void injectClient(YLSupportFragmentActivity instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectRequestCacheObservable(YLSupportFragmentActivity instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
