/*
 * Defines the application-wide singleton Dagger component, whose bindings come from AppModule. Its
 * create factory binds the YLApplication instance, and AppModule derives Application and Context
 * from it. The inject methods fill the fields of the listed activities, fragments, services and
 * helpers. The provision methods let other code pull the OkHttpClient and WorkerFactory from the
 * graph, and the three factory methods open child components for home, coupon and form2 features.
 */
package li.yapp.sdk.di.core

import androidx.work.WorkerFactory
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import li.yapp.sdk.YLDebugLogsActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.di.coupon.CouponComponent
import li.yapp.sdk.di.coupon.HomeComponent
import li.yapp.sdk.features.form2.di.Form2Component
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.YLNotificationDialogFragment
import li.yapp.sdk.model.YLBeaconManager
import li.yapp.sdk.module.MyGlideModule
import li.yapp.sdk.service.YLFirebaseMessagingService
import li.yapp.sdk.view.YLSupportFragmentActivity
import li.yapp.sdk.view.dialog.YLFreeLayoutDialog
import okhttp3.OkHttpClient

@Component(
    modules = [
        AppModule::class
    ]
)
@Singleton
interface AppComponent {
    fun inject(supportFragmentActivity: YLSupportFragmentActivity)
    fun inject(notificationDialogFragment: YLNotificationDialogFragment)
    fun inject(firebaseMessagingService: YLFirebaseMessagingService)
    fun inject(freeLayoutDialog: YLFreeLayoutDialog)
    fun inject(fragment: YLBaseFragment)
    fun inject(requestCacheFragment: YLDebugLogsActivity.RequestCacheFragment)
    fun inject(beaconManager: YLBeaconManager)
    fun inject(glideModule: MyGlideModule)
    fun inject(application: YLApplication)

    /**
     * Provision methods hand graph objects to callers that are not injection targets, such as
     * WorkManager setup needing the WorkerFactory.
     */
    fun okHttpClient(): OkHttpClient
    fun workerFactory(): WorkerFactory

    fun homeComponentFactory(): HomeComponent.Factory
    fun couponComponentFactory(): CouponComponent.Factory
    fun form2ComponentFactory(): Form2Component.Factory

    @Component.Factory
    interface Factory {
        /**
         * The YLApplication given here is the only bound instance; AppModule's Application and
         * Context bindings resolve to it, so no injection can happen before create.
         */
        fun create(@BindsInstance application: YLApplication): AppComponent
    }
}
