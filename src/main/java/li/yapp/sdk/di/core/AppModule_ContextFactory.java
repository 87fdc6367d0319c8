/*
 * Supplies a Context for dependency injection by taking a YLApplication from the stored provider
 * on each get and passing it through AppModule.INSTANCE.context. The static context method can
 * also be called directly with an instance. A null result from the module is rejected by
 * Preconditions.checkNotNull, which throws a NullPointerException with the given message.
 */
package li.yapp.sdk.di.core;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

public final class AppModule_ContextFactory implements Provider<Context> {
    public final Provider<YLApplication> applicationProvider;

    public AppModule_ContextFactory(Provider<YLApplication> provider) {
        this.applicationProvider = provider;
    }

    @Override // javax.inject.Provider
    public Context get() {
        return context(this.applicationProvider.get());
    }

    public static AppModule_ContextFactory create(Provider<YLApplication> provider) {
        return new AppModule_ContextFactory(provider);
    }

    public static Context context(YLApplication ylApplication) {
        Context context = AppModule.INSTANCE.context(ylApplication);
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
