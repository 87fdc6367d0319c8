/*
 * Supplies a YLService to the dependency graph by passing the Application from its provider to
 * NetworkModule.service and rejecting a null result. The instance get() and the static service()
 * run the same path, so both apply the same non-null check.
 */
package li.yapp.sdk.di.core.network;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import li.yapp.sdk.model.api.YLService;

public final class NetworkModule_ServiceFactory implements Provider<YLService> {
  public final NetworkModule module;

  public final Provider<Application> applicationProvider;

  public NetworkModule_ServiceFactory(NetworkModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public YLService get() {
    return service(module, applicationProvider.get());
  }

  public static NetworkModule_ServiceFactory create(NetworkModule module,
      Provider<Application> applicationProvider) {
    return new NetworkModule_ServiceFactory(module, applicationProvider);
  }

  public static YLService service(NetworkModule instance, Application application) {
    YLService service = instance.service(application);
    // A null from the module method throws here with this message instead of reaching callers.
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
