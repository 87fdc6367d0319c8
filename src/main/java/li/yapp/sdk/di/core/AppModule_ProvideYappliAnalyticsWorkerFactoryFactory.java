/*
 * Supplies the analytics WorkerFactory from
 * AppModule.INSTANCE.provideYappliAnalyticsWorkerFactory, which takes no inputs, and rejects a
 * null result with Preconditions.checkNotNull. The factory holds no state, so create always
 * returns one shared instance.
 */
package li.yapp.sdk.di.core;

import androidx.work.WorkerFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideYappliAnalyticsWorkerFactoryFactory implements Provider<WorkerFactory> {

    /**
     * JVM class initialization builds INSTANCE on first use of the holder, once and without
     * explicit locking.
     */
    public static final class InstanceHolder {
        public static final AppModule_ProvideYappliAnalyticsWorkerFactoryFactory INSTANCE = new AppModule_ProvideYappliAnalyticsWorkerFactoryFactory();
    }

    @Override // javax.inject.Provider
    public WorkerFactory get() {
        return provideYappliAnalyticsWorkerFactory();
    }

    public static AppModule_ProvideYappliAnalyticsWorkerFactoryFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The module is called again on every get, so whether the same WorkerFactory comes back each
     * time is up to the module.
     */
    public static WorkerFactory provideYappliAnalyticsWorkerFactory() {
        WorkerFactory analyticsWorkerFactory = AppModule.INSTANCE.provideYappliAnalyticsWorkerFactory();
        Preconditions.checkNotNull(analyticsWorkerFactory, "Cannot return null from a non-@Nullable @Provides method");
        return analyticsWorkerFactory;
    }
}
