/*
 * Fills the two @Inject fields of YLHomeHorizontalFragment from providers. injectMembers takes one
 * value from each provider and writes it straight into the public field, the client first. The
 * static inject methods set a single field without needing an injector instance.
 */
package li.yapp.sdk.fragment.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

public final class YLHomeHorizontalFragment_MembersInjector implements MembersInjector<YLHomeHorizontalFragment> {
  public final Provider<OkHttpClient> clientProvider;

  public final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLHomeHorizontalFragment_MembersInjector(
      Provider<OkHttpClient> clientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.clientProvider = clientProvider;
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  public static MembersInjector<YLHomeHorizontalFragment> create(
      Provider<OkHttpClient> clientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLHomeHorizontalFragment_MembersInjector(clientProvider, requestCacheObservableProvider);
  }

  @Override
  public void injectMembers(YLHomeHorizontalFragment instance) {
    // The providers are asked again on every call, so whether two fragments share one client
    // depends on how the providers are scoped.
    injectClient(instance, clientProvider.get());
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  public static void injectClient(YLHomeHorizontalFragment instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectRequestCacheObservable(
      YLHomeHorizontalFragment instance, RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
