/*
 * Fills the OkHttpClient and RequestCacheObservable fields of a YLBaseFragment, which its getters
 * and callRequestCache read. injectMembers takes one value from each provider per fragment, the
 * client first and then the cache observable. It assigns them through static setters that can also
 * be called on their own.
 */
package li.yapp.sdk.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

public final class YLBaseFragment_MembersInjector implements MembersInjector<YLBaseFragment> {
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLBaseFragment_MembersInjector(Provider<OkHttpClient> okHttpClientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  public static MembersInjector<YLBaseFragment> create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLBaseFragment_MembersInjector(okHttpClientProvider, requestCacheObservableProvider);
  }

  @Override
  public void injectMembers(YLBaseFragment instance) {
    // Each injection calls get() again, so whether fragments share one client depends on the
    // provider behind it.
    injectClient(instance, okHttpClientProvider.get());
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  public static void injectClient(YLBaseFragment instance, OkHttpClient client) {
    instance.okHttpClient = client;
  }

  public static void injectRequestCacheObservable(YLBaseFragment instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
