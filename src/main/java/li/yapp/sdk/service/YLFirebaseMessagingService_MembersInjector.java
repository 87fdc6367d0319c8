/*
 * Dagger members injector for YLFirebaseMessagingService. create wraps a provider, and each
 * injectMembers call takes one RequestCacheObservable from it and writes it into the service's
 * field.
 */
package li.yapp.sdk.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.rx.request.RequestCacheObservable;

/**
 * Fills requestCacheObservable, which stays unset until this runs.
 */
public final class YLFirebaseMessagingService_MembersInjector implements MembersInjector<YLFirebaseMessagingService> {
  public final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLFirebaseMessagingService_MembersInjector(Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  public static MembersInjector<YLFirebaseMessagingService> create(
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLFirebaseMessagingService_MembersInjector(requestCacheObservableProvider);
  }

  @Override
  public void injectMembers(YLFirebaseMessagingService instance) {
    // get() runs on every injection, so whether services share one instance depends on the
    // component's binding.
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  public static void injectRequestCacheObservable(YLFirebaseMessagingService instance,
      RequestCacheObservable requestCacheObservable) {
    // Writing the field directly works because a Kotlin lateinit property's backing field has the
    // property's visibility.
    instance.requestCacheObservable = requestCacheObservable;
  }
}
