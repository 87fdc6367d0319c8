package li.yapp.sdk.repository.fragment;

import android.app.Application;

import javax.inject.Provider;

import li.yapp.sdk.model.YLCouponManager;

/**
 * Each get() builds a new YLCouponDetailLocalDataSource from what the providers give then. No instance
 * is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponDetailLocalDataSource_Factory implements Provider<YLCouponDetailLocalDataSource> {
    public final Provider<Application> applicationProvider;
    public final Provider<YLCouponManager> couponManagerProvider;

    public YLCouponDetailLocalDataSource_Factory(Provider<Application> applicationProvider, Provider<YLCouponManager> couponManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.couponManagerProvider = couponManagerProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponDetailLocalDataSource get() {
        return newInstance(this.applicationProvider.get(), this.couponManagerProvider.get());
    }

    public static YLCouponDetailLocalDataSource_Factory create(Provider<Application> applicationProvider, Provider<YLCouponManager> couponManagerProvider) {
        return new YLCouponDetailLocalDataSource_Factory(applicationProvider, couponManagerProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the values.
     */
    public static YLCouponDetailLocalDataSource newInstance(Application application, YLCouponManager couponManager) {
        return new YLCouponDetailLocalDataSource(application, couponManager);
    }
}
