/*
 * Provides the application objects and the WorkManager worker factory for the root component.
 * Application and Context both resolve to the bound YLApplication. Per-worker factories are
 * contributed into a map keyed by worker class through @IntoMap and @WorkerKey. The singleton
 * WorkerFactory dispatches each createWorker call to the matching entry by class name.
 */
package li.yapp.sdk.di.core

import android.app.Application
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Provider
import javax.inject.Singleton
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.module.WorkerKey

/**
 * アプリ全体で共有するDI定義
 */
@Module
object AppModule {
    @Provides
    fun application(application: YLApplication): Application {
        return application
    }
    @Provides
    fun context(application: YLApplication): Context {
        // requireNotNull throws IllegalArgumentException if the application has no context yet, so
        // a missing context fails when the binding is first used.
        return requireNotNull(application.applicationContext)
    }

    @Provides
    @Singleton
    fun provideWorkerFactory(providers: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<WorkerFactory>>): WorkerFactory {
        return object : WorkerFactory() {

            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
                // An unloadable class name and a class with no map entry both yield null here, and
                // null from createWorker tells WorkManager this factory does not handle the class.
                val factoryProvider = try { providers[Class.forName(workerClassName)] } catch (e: ClassNotFoundException) { null }
                return factoryProvider?.get()?.createWorker(appContext, workerClassName, workerParameters)
            }
        }
    }

    @Provides
    @IntoMap
    @WorkerKey(YLYappliAnalytics.Worker::class)
    fun provideYappliAnalyticsWorkerFactory(): WorkerFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker {
            // Assumes WorkManager passes the Application as appContext; any other Context makes
            // this cast throw ClassCastException.
            val app = appContext as Application
            return YLYappliAnalytics.Worker(
                appContext,
                workerParameters,
                YLDefaultManager.getInstance(app.applicationContext),
                YLActivationCodeManager.getInstance(app.applicationContext),
                OrmaDatabase.builder(app.applicationContext).build(),
                YLRetrofitModule.provideYLAnalyticsService(app),
                YLAdIDManager.getInstance()
            )
        }
    }
}
