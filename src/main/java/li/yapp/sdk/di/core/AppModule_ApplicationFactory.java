/*
 * Supplies the Application for dependency injection. On each get it takes a YLApplication from the
 * stored provider and passes it through AppModule.INSTANCE.application. The static application
 * method can also be called directly when an instance is already at hand.
 * Preconditions.checkNotNull rejects a null result from the module by throwing a
 * NullPointerException with the given message.
 */
package li.yapp.sdk.di.core;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

public final class AppModule_ApplicationFactory implements Provider<Application> {
    /**
     * This provider is queried on every get, so whether the same object comes back is up to that
     * provider.
     */
    public final Provider<YLApplication> applicationProvider;

    public AppModule_ApplicationFactory(Provider<YLApplication> provider) {
        this.applicationProvider = provider;
    }

    @Override // javax.inject.Provider
    public Application get() {
        return application(this.applicationProvider.get());
    }

    public static AppModule_ApplicationFactory create(Provider<YLApplication> provider) {
        return new AppModule_ApplicationFactory(provider);
    }

    public static Application application(YLApplication ylApplication) {
        Application application = AppModule.INSTANCE.application(ylApplication);
        Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }
}
