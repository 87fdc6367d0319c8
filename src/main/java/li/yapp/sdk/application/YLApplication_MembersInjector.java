/*
 * Dagger members injector for YLApplication: it stores two providers and, when injectMembers is
 * called, takes a fresh value from each and assigns it to the application's public client and
 * requestCacheObservable fields.
 */
package li.yapp.sdk.application;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

public final class YLApplication_MembersInjector implements MembersInjector<YLApplication> {
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLApplication_MembersInjector(Provider<OkHttpClient> okHttpClientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  public static MembersInjector<YLApplication> create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLApplication_MembersInjector(okHttpClientProvider, requestCacheObservableProvider);
  }

  @Override
  public void injectMembers(YLApplication instance) {
    // Each provider's get() is called on every injection, and the two fields are set in this
    // order.
    injectClient(instance, okHttpClientProvider.get());
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  public static void injectClient(YLApplication instance, OkHttpClient okHttpClient) {
    instance.client = okHttpClient;
  }

  public static void injectRequestCacheObservable(YLApplication instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
