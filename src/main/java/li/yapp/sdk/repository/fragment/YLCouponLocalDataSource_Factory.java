package li.yapp.sdk.repository.fragment;

import android.content.Context;

import javax.inject.Provider;

import li.yapp.sdk.model.YLCouponManager;

/**
 * Each get() builds a new YLCouponLocalDataSource from what the providers give then. No instance
 * is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponLocalDataSource_Factory implements Provider<YLCouponLocalDataSource> {
    public final Provider<Context> contextProvider;
    public final Provider<YLCouponManager> couponManagerProvider;

    public YLCouponLocalDataSource_Factory(Provider<Context> contextProvider, Provider<YLCouponManager> couponManagerProvider) {
        this.contextProvider = contextProvider;
        this.couponManagerProvider = couponManagerProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponLocalDataSource get() {
        return newInstance(this.contextProvider.get(), this.couponManagerProvider.get());
    }

    public static YLCouponLocalDataSource_Factory create(Provider<Context> contextProvider, Provider<YLCouponManager> couponManagerProvider) {
        return new YLCouponLocalDataSource_Factory(contextProvider, couponManagerProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the values.
     */
    public static YLCouponLocalDataSource newInstance(Context context, YLCouponManager couponManager) {
        return new YLCouponLocalDataSource(context, couponManager);
    }
}
