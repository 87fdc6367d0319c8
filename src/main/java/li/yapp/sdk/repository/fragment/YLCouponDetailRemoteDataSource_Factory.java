package li.yapp.sdk.repository.fragment;

import javax.inject.Provider;

import li.yapp.sdk.model.api.YLService;

/**
 * Each get() builds a new YLCouponDetailRemoteDataSource from what the providers give then. No instance
 * is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponDetailRemoteDataSource_Factory implements Provider<YLCouponDetailRemoteDataSource> {
    public final Provider<YLService> serviceProvider;

    public YLCouponDetailRemoteDataSource_Factory(Provider<YLService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponDetailRemoteDataSource get() {
        return newInstance(this.serviceProvider.get());
    }

    public static YLCouponDetailRemoteDataSource_Factory create(Provider<YLService> serviceProvider) {
        return new YLCouponDetailRemoteDataSource_Factory(serviceProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the values.
     */
    public static YLCouponDetailRemoteDataSource newInstance(YLService service) {
        return new YLCouponDetailRemoteDataSource(service);
    }
}
