/*
 * Supplies the WorkerFactory used for dependency injection. On each get it fetches a map from
 * worker classes to WorkerFactory providers and passes the whole map to
 * AppModule.INSTANCE.provideWorkerFactory. A null result from the module makes
 * Preconditions.checkNotNull throw a NullPointerException with the given message.
 */
package li.yapp.sdk.di.core;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;

import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class AppModule_ProvideWorkerFactoryFactory implements Provider<WorkerFactory> {
    /**
     * Each key is a worker class and each value lazily yields the factory for that class. The map
     * itself is fetched fresh from this provider on every get.
     */
    public final Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>>> workerFactoryMapProvider;

    public AppModule_ProvideWorkerFactoryFactory(Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>>> provider) {
        this.workerFactoryMapProvider = provider;
    }

    @Override // javax.inject.Provider
    public WorkerFactory get() {
        return provideWorkerFactory(this.workerFactoryMapProvider.get());
    }

    public static AppModule_ProvideWorkerFactoryFactory create(Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>>> provider) {
        return new AppModule_ProvideWorkerFactoryFactory(provider);
    }

    /**
     * Everything the module returns is built from the given map alone; this method adds only the
     * null check.
     */
    public static WorkerFactory provideWorkerFactory(Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>> map) {
        WorkerFactory workerFactory = AppModule.INSTANCE.provideWorkerFactory(map);
        Preconditions.checkNotNull(workerFactory, "Cannot return null from a non-@Nullable @Provides method");
        return workerFactory;
    }
}
