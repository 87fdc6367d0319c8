package li.yapp.sdk.usecase.fragment;

import android.app.Application;

import javax.inject.Provider;

import li.yapp.sdk.repository.fragment.YLCouponDetailRepository;

/**
 * Each get() builds a new YLCouponDetailUseCase from what the providers give then. No instance
 * is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponDetailUseCase_Factory implements Provider<YLCouponDetailUseCase> {
    public final Provider<Application> applicationProvider;
    public final Provider<YLCouponDetailRepository> repositoryProvider;

    public YLCouponDetailUseCase_Factory(Provider<Application> applicationProvider, Provider<YLCouponDetailRepository> repositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponDetailUseCase get() {
        return newInstance(this.applicationProvider.get(), this.repositoryProvider.get());
    }

    public static YLCouponDetailUseCase_Factory create(Provider<Application> applicationProvider, Provider<YLCouponDetailRepository> repositoryProvider) {
        return new YLCouponDetailUseCase_Factory(applicationProvider, repositoryProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the values.
     */
    public static YLCouponDetailUseCase newInstance(Application application, YLCouponDetailRepository repository) {
        return new YLCouponDetailUseCase(application, repository);
    }
}
