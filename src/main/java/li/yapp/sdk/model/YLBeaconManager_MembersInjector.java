/*
 * Gives YLBeaconManager its request helper: injectMembers takes a value from the provider and
 * hands it to the static injectRequestCacheObservable, which writes the field and can also be
 * called directly with a value at hand.
 */
package li.yapp.sdk.model;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.rx.request.RequestCacheObservable;

/**
 * Fills requestCacheObservable, which stays unset until this runs.
 */
public final class YLBeaconManager_MembersInjector implements MembersInjector<YLBeaconManager> {
  public final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public YLBeaconManager_MembersInjector(Provider<RequestCacheObservable> requestCacheObservableProvider) {
    this.requestCacheObservableProvider = requestCacheObservableProvider;
  }

  public static MembersInjector<YLBeaconManager> create(
      Provider<RequestCacheObservable> requestCacheObservableProvider) {
    return new YLBeaconManager_MembersInjector(requestCacheObservableProvider);
  }

  @Override
  public void injectMembers(YLBeaconManager instance) {
    // get() is asked again on every injection, so whether managers share one helper depends on the
    // provider's scope.
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
  }

  public static void injectRequestCacheObservable(YLBeaconManager instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
