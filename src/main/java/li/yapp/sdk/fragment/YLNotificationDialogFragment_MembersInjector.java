/*
 * Sets the OkHttpClient and RequestCacheObservable fields of an existing
 * YLNotificationDialogFragment: injectMembers() takes one value from each provider and assigns it
 * through the two static setters, client first. The setters write the fields directly, so those
 * fields can't be private.
 */
package li.yapp.sdk.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

public final class YLNotificationDialogFragment_MembersInjector implements MembersInjector<YLNotificationDialogFragment> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLNotificationDialogFragment_MembersInjector(Provider<OkHttpClient> clientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.clientProvider = clientProvider;
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  public static MembersInjector<YLNotificationDialogFragment> create(Provider<OkHttpClient> clientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLNotificationDialogFragment_MembersInjector(clientProvider, requestCacheObservableProvider);
  }

  /**
   * This must run before the fragment reads client or requestCacheObservable; until then both
   * fields hold their defaults. Each call asks both providers again.
   */
  @Override
  public void injectMembers(YLNotificationDialogFragment instance) {
    injectClient(instance, clientProvider.get());
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  public static void injectClient(YLNotificationDialogFragment instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectRequestCacheObservable(YLNotificationDialogFragment instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
