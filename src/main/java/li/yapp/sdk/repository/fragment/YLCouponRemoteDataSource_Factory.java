package li.yapp.sdk.repository.fragment;

import javax.inject.Provider;

import li.yapp.sdk.model.api.YLService;

/**
 * Each get() builds a new YLCouponRemoteDataSource from what the providers give then. No instance
 * is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponRemoteDataSource_Factory implements Provider<YLCouponRemoteDataSource> {
    public final Provider<YLService> serviceProvider;

    public YLCouponRemoteDataSource_Factory(Provider<YLService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponRemoteDataSource get() {
        return newInstance(this.serviceProvider.get());
    }

    public static YLCouponRemoteDataSource_Factory create(Provider<YLService> serviceProvider) {
        return new YLCouponRemoteDataSource_Factory(serviceProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the values.
     */
    public static YLCouponRemoteDataSource newInstance(YLService service) {
        return new YLCouponRemoteDataSource(service);
    }
}
