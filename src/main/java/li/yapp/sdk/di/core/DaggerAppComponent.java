/*
 * Builds and holds the app's dependency graph: the constructor runs initialize once to wire cached
 * providers for the application, context, HTTP client, service, form validators and form mappers.
 * The inject methods then push the HTTP client and a newly built RequestCacheObservable into
 * fragments, activities, services and other objects. Three factory methods create child components
 * (coupon, form, home) as inner instances, so they read the outer providers directly rather than
 * copying them. A coupon component can in turn create coupon-detail components that share its
 * coupon manager, and each child instance caches its own providers, so its objects live as long as
 * that instance.
 */
package li.yapp.sdk.di.core;

import android.app.Application;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;

import dagger.internal.Preconditions;
import com.google.common.collect.ImmutableMap;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import li.yapp.sdk.YLDebugLogsActivity;
import li.yapp.sdk.YLDebugLogsActivity_RequestCacheFragment_MembersInjector;
import li.yapp.sdk.analytics.YLYappliAnalytics;
import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.application.YLApplication_MembersInjector;
import li.yapp.sdk.di.core.network.NetworkModule;
import li.yapp.sdk.di.core.network.NetworkModule_ServiceFactory;
import li.yapp.sdk.di.coupon.CouponComponent;
import li.yapp.sdk.di.coupon.CouponDetailComponent;
import li.yapp.sdk.di.coupon.HomeComponent;
import li.yapp.sdk.features.form2.data.Form2Repository;
import li.yapp.sdk.features.form2.data.Form2Repository_Factory;
import li.yapp.sdk.features.form2.data.api.mapper.AddressParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.AddressParamsMapper_Factory;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetParamsMapper_Factory;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetShopParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetShopParamsMapper_Factory;
import li.yapp.sdk.features.form2.data.api.mapper.DateParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.DateParamsMapper_Factory;
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper;
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper_Factory;
import li.yapp.sdk.features.form2.data.api.mapper.ImageParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.ImageParamsMapper_Factory;
import li.yapp.sdk.features.form2.data.api.mapper.InputTextParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.InputTextParamsMapper_Factory;
import li.yapp.sdk.features.form2.data.api.mapper.TextParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.TextParamsMapper_Factory;
import li.yapp.sdk.features.form2.di.Form2Component;
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment;
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment_MembersInjector;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel_Factory;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator_Factory;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator_Factory;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator_Factory;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.fragment.YLBaseFragment_MembersInjector;
import li.yapp.sdk.fragment.YLNotificationDialogFragment;
import li.yapp.sdk.fragment.YLNotificationDialogFragment_MembersInjector;
import li.yapp.sdk.fragment.home.YLHomeHorizontalFragment;
import li.yapp.sdk.fragment.home.YLHomeHorizontalFragment_MembersInjector;
import li.yapp.sdk.fragment.home.YLHomeVerticalFragment;
import li.yapp.sdk.fragment.home.YLHomeVerticalFragment_MembersInjector;
import li.yapp.sdk.model.YLBeaconManager;
import li.yapp.sdk.model.YLBeaconManager_MembersInjector;
import li.yapp.sdk.model.YLCouponManager;
import li.yapp.sdk.model.YLCouponManager_Factory;
import li.yapp.sdk.model.api.YLService;
import li.yapp.sdk.module.MyGlideModule;
import li.yapp.sdk.module.MyGlideModule_MembersInjector;
import li.yapp.sdk.repository.fragment.YLCouponDetailLocalDataSource;
import li.yapp.sdk.repository.fragment.YLCouponDetailLocalDataSource_Factory;
import li.yapp.sdk.repository.fragment.YLCouponDetailRemoteDataSource;
import li.yapp.sdk.repository.fragment.YLCouponDetailRemoteDataSource_Factory;
import li.yapp.sdk.repository.fragment.YLCouponDetailRepository;
import li.yapp.sdk.repository.fragment.YLCouponDetailRepository_Factory;
import li.yapp.sdk.repository.fragment.YLCouponLocalDataSource;
import li.yapp.sdk.repository.fragment.YLCouponLocalDataSource_Factory;
import li.yapp.sdk.repository.fragment.YLCouponRemoteDataSource;
import li.yapp.sdk.repository.fragment.YLCouponRemoteDataSource_Factory;
import li.yapp.sdk.repository.fragment.YLCouponRepository;
import li.yapp.sdk.repository.fragment.YLCouponRepository_Factory;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.service.YLFirebaseMessagingService;
import li.yapp.sdk.service.YLFirebaseMessagingService_MembersInjector;
import li.yapp.sdk.usecase.fragment.YLCouponDetailUseCase;
import li.yapp.sdk.usecase.fragment.YLCouponDetailUseCase_Factory;
import li.yapp.sdk.usecase.fragment.YLCouponUseCase;
import li.yapp.sdk.usecase.fragment.YLCouponUseCase_Factory;
import li.yapp.sdk.view.YLSupportFragmentActivity;
import li.yapp.sdk.view.YLSupportFragmentActivity_MembersInjector;
import li.yapp.sdk.view.dialog.YLFreeLayoutDialog;
import li.yapp.sdk.view.fragment.YLCouponDetailFragment;
import li.yapp.sdk.view.fragment.YLCouponFragment;
import li.yapp.sdk.viewmodel.fragment.YLCouponDetailViewModel;
import li.yapp.sdk.viewmodel.fragment.YLCouponDetailViewModel_Factory_Factory;
import li.yapp.sdk.viewmodel.fragment.YLCouponViewModel;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
    /**
     * All providers below are assigned only in initialize, so they are null until the constructor
     * finishes; the inner component classes read them directly from this outer instance.
     */
    public Provider<YLApplication> applicationProvider;
    public Provider<Context> contextProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<Application> androidApplicationProvider;
    public Provider<YLService> ylServiceProvider;
    public Provider<InputTextComponentValidator> inputTextComponentValidatorProvider;
    public Provider<InputSelectComponentValidator> inputSelectComponentValidatorProvider;
    public Provider<InputDateComponentValidator> inputDateComponentValidatorProvider;
    public Provider<TextParamsMapper> textParamsMapperProvider;
    public Provider<ImageParamsMapper> imageParamsMapperProvider;
    public Provider<InputTextParamsMapper> inputTextParamsMapperProvider;
    public Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider;
    public Provider<BottomSheetShopParamsMapper> bottomSheetShopParamsMapperProvider;
    public Provider<DateParamsMapper> dateParamsMapperProvider;
    public Provider<AddressParamsMapper> addressParamsMapperProvider;
    public Provider<FromLayoutInfoMapper> fromLayoutInfoMapperProvider;
    /**
     * Kept apart from applicationProvider because CouponComponentImpl.viewModelFactory passes this
     * raw instance on each call instead of going through a provider.
     */
    public final YLApplication application;

    /**
     * The field is assigned before initialize, though initialize reads only its own parameter;
     * both hold the same object, so either path yields the instance given to the factory.
     */
    public DaggerAppComponent(OkHttpClientModule okHttpClientModule, NetworkModule networkModule, YLApplication application) {
        this.application = application;
        initialize(okHttpClientModule, networkModule, application);
    }

    /**
     * Entry point for building the graph; callers get a Factory whose create makes a new component
     * with fresh module instances each time.
     */
    public static AppComponent.Factory factory() {
        return new DaggerAppComponent.Factory();
    }

    /**
     * Builds a new RequestCacheObservable on every call, each over the single cached OkHttpClient,
     * so two inject calls hand out distinct observables that share one client.
     */
    public final RequestCacheObservable requestCacheObservable() {
        return new RequestCacheObservable(okHttpClientProvider.get());
    }

    /**
     * Order matters because later lines pass earlier fields to factories; the OkHttpClient factory
     * keeps its context provider in a field, so moving the okHttpClientProvider line above
     * contextProvider would store null and make the first client request throw a
     * NullPointerException.
     */
    private void initialize(final OkHttpClientModule okHttpClientModule, final NetworkModule networkModule, final YLApplication application) {
        // The application is passed to Preconditions.checkNotNull with an "instance cannot be null" message before it
        // is wrapped.
        Preconditions.checkNotNull(application, "instance cannot be null");
        this.applicationProvider = InstanceFactory.create(application);
        // DoubleCheck.provider caches the first result, so the context is produced once and every
        // later get() returns that same object.
        this.contextProvider = DoubleCheck.provider(AppModule_ContextFactory.create(applicationProvider));
        // The client is built lazily on the first get(), not here; after that okHttpClient(),
        // requestCacheObservable() and all inject methods reuse it.
        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientModule_ProvideOkHttpClientFactory.create(okHttpClientModule, contextProvider));
        // Unlike its neighbours, this provider is not passed through DoubleCheck.provider.
        this.androidApplicationProvider = AppModule_ApplicationFactory.create(applicationProvider);
        // Cached, so the coupon, coupon-detail and form components created later all share one
        // YLService built from this component's network module.
        this.ylServiceProvider = DoubleCheck.provider(NetworkModule_ServiceFactory.create(networkModule, androidApplicationProvider));
        // The three validators are each cached for the whole app component and take the uncached
        // Application provider; every Form2ComponentImpl reuses these same validator objects.
        this.inputTextComponentValidatorProvider = DoubleCheck.provider(InputTextComponentValidator_Factory.create(androidApplicationProvider));
        this.inputSelectComponentValidatorProvider = DoubleCheck.provider(InputSelectComponentValidator_Factory.create(androidApplicationProvider));
        this.inputDateComponentValidatorProvider = DoubleCheck.provider(InputDateComponentValidator_Factory.create(androidApplicationProvider));
        // The mappers take the YLApplication provider directly, while the validators above take
        // the android Application provider.
        this.textParamsMapperProvider = DoubleCheck.provider(TextParamsMapper_Factory.create(applicationProvider));
        this.imageParamsMapperProvider = DoubleCheck.provider(ImageParamsMapper_Factory.create(applicationProvider));
        this.inputTextParamsMapperProvider = DoubleCheck.provider(InputTextParamsMapper_Factory.create(applicationProvider));
        this.bottomSheetParamsMapperProvider = DoubleCheck.provider(BottomSheetParamsMapper_Factory.create(applicationProvider));
        // Must come after bottomSheetParamsMapperProvider; it receives that cached provider, so it
        // works with the same BottomSheetParamsMapper instance as the address and layout mappers.
        this.bottomSheetShopParamsMapperProvider = DoubleCheck.provider(BottomSheetShopParamsMapper_Factory.create(applicationProvider, bottomSheetParamsMapperProvider));
        this.dateParamsMapperProvider = DoubleCheck.provider(DateParamsMapper_Factory.create(applicationProvider));
        // Depends on the input-text and bottom-sheet mapper providers, so both lines that assign
        // them must run first.
        this.addressParamsMapperProvider = DoubleCheck.provider(AddressParamsMapper_Factory.create(applicationProvider, inputTextParamsMapperProvider, bottomSheetParamsMapperProvider));
        // Assigned last because it takes seven other mapper providers plus the application; its
        // bottom-sheet mapper, for example, is the one instance also held by the shop and address
        // mappers, since all three got the same cached provider.
        this.fromLayoutInfoMapperProvider = DoubleCheck.provider(FromLayoutInfoMapper_Factory.create(applicationProvider, textParamsMapperProvider, imageParamsMapperProvider, inputTextParamsMapperProvider, bottomSheetParamsMapperProvider, bottomSheetShopParamsMapperProvider, dateParamsMapperProvider, addressParamsMapperProvider));
    }

    /**
     * Each call returns a new factory, and each create on it builds a separate CouponComponentImpl
     * with its own cached coupon providers.
     */
    @Override
    public CouponComponent.Factory couponComponentFactory() {
        return new CouponComponentFactory();
    }

    /**
     * Returns a factory whose create needs a FunctionId; the form graph it builds is then bound to
     * that id.
     */
    @Override
    public Form2Component.Factory form2ComponentFactory() {
        return new Form2ComponentFactory();
    }

    /**
     * The home component holds no providers of its own; it only injects through the app
     * component's client and request cache.
     */
    @Override
    public HomeComponent.Factory homeComponentFactory() {
        return new HomeComponentFactory();
    }

    /**
     * Sets the client and a request cache observable on the application through
     * injectYLApplication.
     */
    @Override
    public void inject(YLApplication ylApplication) {
        injectYLApplication(ylApplication);
    }

    /**
     * Exposes the same cached client that the inject methods hand out.
     */
    @Override
    public OkHttpClient okHttpClient() {
        return okHttpClientProvider.get();
    }

    /**
     * Builds a new one-entry map on each call, keyed by the YLYappliAnalytics worker class; the
     * worker factory provider is created fresh here rather than kept in a field.
     */
    @Override
    public WorkerFactory workerFactory() {
        Class<YLYappliAnalytics.Worker> workerClass = YLYappliAnalytics.Worker.class;
        AppModule_ProvideYappliAnalyticsWorkerFactoryFactory workerFactoryProvider = AppModule_ProvideYappliAnalyticsWorkerFactoryFactory.create();
        // The worker class and its provider are checked for null before they go into the map.
        Preconditions.checkNotNull(workerClass); Preconditions.checkNotNull(workerFactoryProvider);
        // Only YLYappliAnalytics.Worker is mapped; the map's value type is a Provider of
        // WorkerFactory, so each entry supplies a factory for its worker class rather than a
        // worker.
        return AppModule_ProvideWorkerFactoryFactory.provideWorkerFactory(ImmutableMap.<Class<? extends ListenableWorker>, Provider<WorkerFactory>>of(YLYappliAnalytics.Worker.class, workerFactoryProvider));
    }

    @Override
    public void inject(YLBaseFragment ylBaseFragment) {
        injectYLBaseFragment(ylBaseFragment);
    }

    @Override
    public void inject(YLFreeLayoutDialog ylFreeLayoutDialog) {
    }

    @Override
    public void inject(YLFirebaseMessagingService ylFirebaseMessagingService) {
        injectYLFirebaseMessagingService(ylFirebaseMessagingService);
    }

    @Override
    public void inject(MyGlideModule myGlideModule) {
        injectMyGlideModule(myGlideModule);
    }

    @Override
    public void inject(YLSupportFragmentActivity ylSupportFragmentActivity) {
        injectYLSupportFragmentActivity(ylSupportFragmentActivity);
    }

    @Override
    public void inject(YLDebugLogsActivity.RequestCacheFragment requestCacheFragment) {
        injectRequestCacheFragment(requestCacheFragment);
    }

    @Override
    public void inject(YLNotificationDialogFragment ylNotificationDialogFragment) {
        injectYLNotificationDialogFragment(ylNotificationDialogFragment);
    }

    @Override
    public void inject(YLBeaconManager ylBeaconManager) {
        injectYLBeaconManager(ylBeaconManager);
    }

    /**
     * Client first, then observable; the observable from requestCacheObservable() already wraps
     * that same cached client.
     */
    private YLApplication injectYLApplication(YLApplication instance) {
        YLApplication_MembersInjector.injectClient(instance, okHttpClientProvider.get());
        YLApplication_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
        return instance;
    }

    private YLBaseFragment injectYLBaseFragment(YLBaseFragment instance) {
        YLBaseFragment_MembersInjector.injectClient(instance, okHttpClientProvider.get());
        YLBaseFragment_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
        return instance;
    }

    /**
     * Only the observable is set here; no client is injected into the messaging service.
     */
    private YLFirebaseMessagingService injectYLFirebaseMessagingService(YLFirebaseMessagingService instance) {
        YLFirebaseMessagingService_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
        return instance;
    }

    /**
     * Only the client is set; the Glide module gets the cached OkHttpClient and no observable.
     */
    private MyGlideModule injectMyGlideModule(MyGlideModule instance) {
        MyGlideModule_MembersInjector.injectClient(instance, okHttpClientProvider.get());
        return instance;
    }

    private YLSupportFragmentActivity injectYLSupportFragmentActivity(YLSupportFragmentActivity instance) {
        YLSupportFragmentActivity_MembersInjector.injectClient(instance, okHttpClientProvider.get());
        YLSupportFragmentActivity_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
        return instance;
    }

    /**
     * Injects only the observable, as for the messaging service and beacon manager.
     */
    private YLDebugLogsActivity.RequestCacheFragment injectRequestCacheFragment(YLDebugLogsActivity.RequestCacheFragment instance) {
        YLDebugLogsActivity_RequestCacheFragment_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
        return instance;
    }

    private YLNotificationDialogFragment injectYLNotificationDialogFragment(YLNotificationDialogFragment instance) {
        YLNotificationDialogFragment_MembersInjector.injectClient(instance, okHttpClientProvider.get());
        YLNotificationDialogFragment_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
        return instance;
    }

    private YLBeaconManager injectYLBeaconManager(YLBeaconManager instance) {
        YLBeaconManager_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
        return instance;
    }

    /**
     * Each create makes new OkHttpClientModule and NetworkModule objects, so two components built
     * from it share no cached providers or client.
     */
    public static final class Factory implements AppComponent.Factory {
        @Override
        public AppComponent create(YLApplication application) {
            return new DaggerAppComponent(new OkHttpClientModule(), new NetworkModule(), application);
        }
    }

    /**
     * Inner, non-static class: each CouponComponentImpl it creates is tied to this
     * DaggerAppComponent and reads its providers.
     */
    public final class CouponComponentFactory implements CouponComponent.Factory {
        @Override
        public CouponComponent create() {
            return new CouponComponentImpl();
        }
    }

    /**
     * Child graph for the coupon list; its five cached providers live as long as this instance,
     * and the detail components it creates reuse couponManagerProvider.
     */
    public final class CouponComponentImpl implements CouponComponent {
        public Provider<YLCouponManager> couponManagerProvider;
        public Provider<YLCouponRemoteDataSource> remoteDataSourceProvider;
        public Provider<YLCouponLocalDataSource> localDataSourceProvider;
        public Provider<YLCouponRepository> couponRepositoryProvider;
        public Provider<YLCouponUseCase> couponUseCaseProvider;

        public CouponComponentImpl() {
            initialize();
        }

        /**
         * Order follows dependencies: coupon manager, then remote and local data sources,
         * repository and use case; each line uses only providers assigned above it or held by the
         * app component.
         */
        private void initialize() {
            this.couponManagerProvider = DoubleCheck.provider(YLCouponManager_Factory.create(contextProvider));
            this.remoteDataSourceProvider = DoubleCheck.provider(YLCouponRemoteDataSource_Factory.create(ylServiceProvider));
            // Uses this component's own cached coupon manager, the same one detail components
            // later read through outerComponent().
            this.localDataSourceProvider = DoubleCheck.provider(YLCouponLocalDataSource_Factory.create(contextProvider, this.couponManagerProvider));
            this.couponRepositoryProvider = DoubleCheck.provider(YLCouponRepository_Factory.create(remoteDataSourceProvider, localDataSourceProvider));
            this.couponUseCaseProvider = DoubleCheck.provider(YLCouponUseCase_Factory.create(androidApplicationProvider, couponRepositoryProvider));
        }

        /**
         * Lets CouponDetailComponentImpl reach the app component explicitly; it returns the same
         * object as the implicit outer reference.
         */
        DaggerAppComponent outerComponent() {
            return DaggerAppComponent.this;
        }

        @Override
        public void inject(YLCouponFragment ylCouponFragment) {
            injectYLCouponFragment(ylCouponFragment);
        }

        @Override
        public CouponDetailComponent.Factory detailComponentFactory() {
            return new CouponDetailComponentFactory();
        }

        /**
         * Builds a new YLCouponViewModel.Factory per call, but the use case inside is the one
         * cached instance for this coupon component.
         */
        @Override
        public YLCouponViewModel.Factory viewModelFactory() {
            return new YLCouponViewModel.Factory(AppModule_ApplicationFactory.application(application), couponUseCaseProvider.get());
        }

        /**
         * Coupon fragments are injected through YLBaseFragment_MembersInjector, so they get only
         * the base-fragment client and observable.
         */
        private YLCouponFragment injectYLCouponFragment(YLCouponFragment instance) {
            YLBaseFragment_MembersInjector.injectClient(instance, okHttpClientProvider.get());
            YLBaseFragment_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
            return instance;
        }

        public final class CouponDetailComponentFactory implements CouponDetailComponent.Factory {
            @Override
            public CouponDetailComponent create() {
                return new CouponDetailComponentImpl();
            }
        }

        /**
         * Detail graph nested in a coupon component; its providers are cached per detail instance,
         * while the service, application provider and coupon manager come from the enclosing
         * components.
         */
        public final class CouponDetailComponentImpl implements CouponDetailComponent {
            public Provider<YLCouponDetailRemoteDataSource> detailRemoteDataSourceProvider;

            public Provider<YLCouponDetailLocalDataSource> detailLocalDataSourceProvider;

            public Provider<YLCouponDetailRepository> detailRepositoryProvider;

            public Provider<YLCouponDetailUseCase> detailUseCaseProvider;

            public Provider<YLCouponDetailViewModel.Factory> detailViewModelFactoryProvider;

            public CouponDetailComponentImpl() {
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                this.detailRemoteDataSourceProvider = DoubleCheck.provider(YLCouponDetailRemoteDataSource_Factory.create(ylServiceProvider));
                // outerComponent().outerComponent() walks from this detail component to the coupon
                // component and on to the app component, whose androidApplicationProvider is the
                // same field the next lines use without the prefix; the coupon manager is the
                // parent's cached one, so list and detail share it.
                this.detailLocalDataSourceProvider = DoubleCheck.provider(YLCouponDetailLocalDataSource_Factory.create(outerComponent().outerComponent().androidApplicationProvider, outerComponent().couponManagerProvider));
                this.detailRepositoryProvider = DoubleCheck.provider(YLCouponDetailRepository_Factory.create(detailRemoteDataSourceProvider, detailLocalDataSourceProvider));
                this.detailUseCaseProvider = DoubleCheck.provider(YLCouponDetailUseCase_Factory.create(androidApplicationProvider, detailRepositoryProvider));
                this.detailViewModelFactoryProvider = DoubleCheck.provider(YLCouponDetailViewModel_Factory_Factory.create(androidApplicationProvider, detailUseCaseProvider));
            }

            private CouponComponentImpl outerComponent() {
                return CouponComponentImpl.this;
            }

            @Override
            public void inject(YLCouponDetailFragment ylCouponDetailFragment) {
                injectYLCouponDetailFragment(ylCouponDetailFragment);
            }

            /**
             * Returns the cached factory, so repeated calls on one detail component give the same
             * object, unlike the coupon component's viewModelFactory, which builds a new one each
             * time.
             */
            @Override
            public YLCouponDetailViewModel.Factory viewModelFactory() {
                return detailViewModelFactoryProvider.get();
            }

            private YLCouponDetailFragment injectYLCouponDetailFragment(YLCouponDetailFragment instance) {
                YLBaseFragment_MembersInjector.injectClient(instance, okHttpClientProvider.get());
                YLBaseFragment_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
                return instance;
            }
        }
    }

    /**
     * create throws a NullPointerException on a null functionId before any component is built.
     */
    public final class Form2ComponentFactory implements Form2Component.Factory {
        @Override
        public Form2Component create(FunctionId functionId) {
            if (functionId == null) {
                throw new NullPointerException();
            }
            return new Form2ComponentImpl(functionId);
        }
    }

    /**
     * Form child graph bound to one FunctionId; the repository and view model providers are cached
     * per instance, so one component shares one repository and one view model.
     */
    public final class Form2ComponentImpl implements Form2Component {
        public Provider<FunctionId> functionIdProvider;
        public Provider<Form2Repository> form2RepositoryProvider;
        public Provider<Form2ViewModel> form2ViewModelProvider;

        public Form2ComponentImpl(FunctionId functionIdParam) {
            initialize(functionIdParam);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final FunctionId functionIdParam) {
            // InstanceFactory wraps the id, so every get() on functionIdProvider returns this
            // exact object to both the repository and the view model.
            Preconditions.checkNotNull(functionIdParam, "instance cannot be null");
            this.functionIdProvider = InstanceFactory.create(functionIdParam);
            // Combines the function id with the app component's cached service and layout mapper.
            this.form2RepositoryProvider = DoubleCheck.provider(Form2Repository_Factory.create(functionIdProvider, ylServiceProvider, fromLayoutInfoMapperProvider));
            // Must follow form2RepositoryProvider, which it receives; the validators come from the
            // app component, so all form components share them.
            this.form2ViewModelProvider = DoubleCheck.provider(Form2ViewModel_Factory.create(androidApplicationProvider, functionIdProvider, inputTextComponentValidatorProvider, inputSelectComponentValidatorProvider, inputDateComponentValidatorProvider, form2RepositoryProvider));
        }

        @Override
        public void inject(Form2Fragment form2Fragment) {
            injectForm2Fragment(form2Fragment);
        }

        private Form2Fragment injectForm2Fragment(Form2Fragment instance) {
            // Hands the fragment the provider, not a view model; because the provider is cached,
            // each get() from the fragment returns the same Form2ViewModel for this component.
            Form2Fragment_MembersInjector.injectViewModelProvider(instance, form2ViewModelProvider);
            return instance;
        }
    }

    public final class HomeComponentFactory implements HomeComponent.Factory {
        @Override
        public HomeComponent create() {
            return new HomeComponentImpl();
        }
    }

    /**
     * Holds no state; both inject methods use the app component's cached client and a new request
     * cache observable per call.
     */
    public final class HomeComponentImpl implements HomeComponent {
        public HomeComponentImpl() {
        }

        @Override
        public void inject(YLHomeHorizontalFragment ylHomeHorizontalFragment) {
            injectYLHomeHorizontalFragment(ylHomeHorizontalFragment);
        }

        @Override
        public void inject(YLHomeVerticalFragment ylHomeVerticalFragment) {
            injectYLHomeVerticalFragment(ylHomeVerticalFragment);
        }

        private YLHomeHorizontalFragment injectYLHomeHorizontalFragment(YLHomeHorizontalFragment instance) {
            YLHomeHorizontalFragment_MembersInjector.injectClient(instance, okHttpClientProvider.get());
            YLHomeHorizontalFragment_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
            return instance;
        }

        private YLHomeVerticalFragment injectYLHomeVerticalFragment(YLHomeVerticalFragment instance) {
            YLHomeVerticalFragment_MembersInjector.injectClient(instance, okHttpClientProvider.get());
            YLHomeVerticalFragment_MembersInjector.injectRequestCacheObservable(instance, requestCacheObservable());
            return instance;
        }
    }
}
