package li.yapp.sdk.repository.fragment;

import javax.inject.Provider;

/**
 * Each get() builds a new YLCouponRepository from what the providers give then. No instance
 * is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponRepository_Factory implements Provider<YLCouponRepository> {
    public final Provider<YLCouponRemoteDataSource> remoteDataSourceProvider;
    public final Provider<YLCouponLocalDataSource> localDataSourceProvider;

    public YLCouponRepository_Factory(Provider<YLCouponRemoteDataSource> remoteDataSourceProvider, Provider<YLCouponLocalDataSource> localDataSourceProvider) {
        this.remoteDataSourceProvider = remoteDataSourceProvider;
        this.localDataSourceProvider = localDataSourceProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponRepository get() {
        return newInstance(this.remoteDataSourceProvider.get(), this.localDataSourceProvider.get());
    }

    public static YLCouponRepository_Factory create(Provider<YLCouponRemoteDataSource> remoteDataSourceProvider, Provider<YLCouponLocalDataSource> localDataSourceProvider) {
        return new YLCouponRepository_Factory(remoteDataSourceProvider, localDataSourceProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the values.
     */
    public static YLCouponRepository newInstance(YLCouponRemoteDataSource remoteDataSource, YLCouponLocalDataSource localDataSource) {
        return new YLCouponRepository(remoteDataSource, localDataSource);
    }
}
