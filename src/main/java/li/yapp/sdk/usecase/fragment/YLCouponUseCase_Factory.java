package li.yapp.sdk.usecase.fragment;

import android.app.Application;

import javax.inject.Provider;

import li.yapp.sdk.repository.fragment.YLCouponRepository;

/**
 * Each get() builds a new YLCouponUseCase from what the providers give then. No instance
 * is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponUseCase_Factory implements Provider<YLCouponUseCase> {
    public final Provider<Application> applicationProvider;
    public final Provider<YLCouponRepository> repositoryProvider;

    public YLCouponUseCase_Factory(Provider<Application> applicationProvider, Provider<YLCouponRepository> repositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponUseCase get() {
        return newInstance(this.applicationProvider.get(), this.repositoryProvider.get());
    }

    public static YLCouponUseCase_Factory create(Provider<Application> applicationProvider, Provider<YLCouponRepository> repositoryProvider) {
        return new YLCouponUseCase_Factory(applicationProvider, repositoryProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the values.
     */
    public static YLCouponUseCase newInstance(Application application, YLCouponRepository repository) {
        return new YLCouponUseCase(application, repository);
    }
}
