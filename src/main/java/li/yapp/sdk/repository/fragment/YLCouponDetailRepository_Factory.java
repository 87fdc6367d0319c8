package li.yapp.sdk.repository.fragment;

import javax.inject.Provider;

/**
 * Each get() builds a new YLCouponDetailRepository from what the providers give then. No instance
 * is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponDetailRepository_Factory implements Provider<YLCouponDetailRepository> {
    public final Provider<YLCouponDetailRemoteDataSource> remoteDataSourceProvider;
    public final Provider<YLCouponDetailLocalDataSource> localDataSourceProvider;

    public YLCouponDetailRepository_Factory(Provider<YLCouponDetailRemoteDataSource> remoteDataSourceProvider, Provider<YLCouponDetailLocalDataSource> localDataSourceProvider) {
        this.remoteDataSourceProvider = remoteDataSourceProvider;
        this.localDataSourceProvider = localDataSourceProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponDetailRepository get() {
        return newInstance(this.remoteDataSourceProvider.get(), this.localDataSourceProvider.get());
    }

    public static YLCouponDetailRepository_Factory create(Provider<YLCouponDetailRemoteDataSource> remoteDataSourceProvider, Provider<YLCouponDetailLocalDataSource> localDataSourceProvider) {
        return new YLCouponDetailRepository_Factory(remoteDataSourceProvider, localDataSourceProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the values.
     */
    public static YLCouponDetailRepository newInstance(YLCouponDetailRemoteDataSource remoteDataSource, YLCouponDetailLocalDataSource localDataSource) {
        return new YLCouponDetailRepository(remoteDataSource, localDataSource);
    }
}
