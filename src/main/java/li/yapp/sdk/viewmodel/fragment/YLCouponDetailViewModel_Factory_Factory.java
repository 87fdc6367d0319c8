package li.yapp.sdk.viewmodel.fragment;

import android.app.Application;

import javax.inject.Provider;

import li.yapp.sdk.usecase.fragment.YLCouponDetailUseCase;

/**
 * Each get() builds a new YLCouponDetailViewModel.Factory from what the providers give then. No
 * instance is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponDetailViewModel_Factory_Factory implements Provider<YLCouponDetailViewModel.Factory> {
    public final Provider<Application> applicationProvider;
    public final Provider<YLCouponDetailUseCase> useCaseProvider;

    public YLCouponDetailViewModel_Factory_Factory(Provider<Application> applicationProvider, Provider<YLCouponDetailUseCase> useCaseProvider) {
        this.applicationProvider = applicationProvider;
        this.useCaseProvider = useCaseProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponDetailViewModel.Factory get() {
        return newInstance(this.applicationProvider.get(), this.useCaseProvider.get());
    }

    public static YLCouponDetailViewModel_Factory_Factory create(Provider<Application> applicationProvider, Provider<YLCouponDetailUseCase> useCaseProvider) {
        return new YLCouponDetailViewModel_Factory_Factory(applicationProvider, useCaseProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the values.
     */
    public static YLCouponDetailViewModel.Factory newInstance(Application application, YLCouponDetailUseCase useCase) {
        return new YLCouponDetailViewModel.Factory(application, useCase);
    }
}
