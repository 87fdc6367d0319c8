/*
 * Fills the injected field of RequestCacheFragment. injectMembers takes a RequestCacheObservable
 * from the provider and passes it to the static injectRequestCacheObservable, which assigns the
 * lateinit field directly. create wraps a provider in a new injector.
 */
package li.yapp.sdk;

import dagger.MembersInjector;
import javax.inject.Provider;
import li.yapp.sdk.rx.request.RequestCacheObservable;

public final class YLDebugLogsActivity_RequestCacheFragment_MembersInjector implements MembersInjector<YLDebugLogsActivity.RequestCacheFragment> {
  private final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLDebugLogsActivity_RequestCacheFragment_MembersInjector(
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  public static MembersInjector<YLDebugLogsActivity.RequestCacheFragment> create(
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLDebugLogsActivity_RequestCacheFragment_MembersInjector(requestCacheObservableProvider);
  }

  @Override
  public void injectMembers(YLDebugLogsActivity.RequestCacheFragment instance) {
    // The provider is asked on every injection; whether it returns the same instance each time
    // depends on the provider's scope.
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  public static void injectRequestCacheObservable(YLDebugLogsActivity.RequestCacheFragment instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
