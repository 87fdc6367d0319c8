/*
 * Fills the two injected fields of YLHomeVerticalFragment: injectMembers() draws an OkHttpClient
 * and a RequestCacheObservable from its providers and stores them with the static setters. The
 * providers are public final fields, set once by the constructor or by create(), which does the
 * same.
 */
package li.yapp.sdk.fragment.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.rx.request.RequestCacheObservable;

import okhttp3.OkHttpClient;

public final class YLHomeVerticalFragment_MembersInjector implements MembersInjector<YLHomeVerticalFragment> {
  public final Provider<OkHttpClient> clientProvider;

  public final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLHomeVerticalFragment_MembersInjector(
      Provider<OkHttpClient> clientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.clientProvider = clientProvider;
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  public static MembersInjector<YLHomeVerticalFragment> create(
      Provider<OkHttpClient> clientProvider,
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLHomeVerticalFragment_MembersInjector(clientProvider, requestCacheObservableProvider);
  }

  @Override
  public void injectMembers(YLHomeVerticalFragment instance) {
    // Each injection asks the providers again. Whether the same instance comes back depends on the
    // binding's scope.
    injectClient(instance, clientProvider.get());
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  /**
   * Static, so a single field can be set without an injector instance.
   */
  public static void injectClient(YLHomeVerticalFragment instance, OkHttpClient client) {
    instance.client = client;
  }

  /**
   * Assigns straight to the public field, overwriting whatever the fragment held.
   */
  public static void injectRequestCacheObservable(
      YLHomeVerticalFragment instance, RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
