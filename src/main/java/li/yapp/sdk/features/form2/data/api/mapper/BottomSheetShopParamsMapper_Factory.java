package li.yapp.sdk.features.form2.data.api.mapper;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

/**
 * Each get() builds a new BottomSheetShopParamsMapper from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class BottomSheetShopParamsMapper_Factory implements Provider<BottomSheetShopParamsMapper> {
    public final Provider<YLApplication> applicationProvider;
    public final Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider;

    public BottomSheetShopParamsMapper_Factory(Provider<YLApplication> applicationProvider, Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider) {
        this.applicationProvider = applicationProvider;
        this.bottomSheetParamsMapperProvider = bottomSheetParamsMapperProvider;
    }

    @Override // javax.inject.Provider
    public BottomSheetShopParamsMapper get() {
        return newInstance(this.applicationProvider.get(), this.bottomSheetParamsMapperProvider.get());
    }

    public static BottomSheetShopParamsMapper_Factory create(Provider<YLApplication> applicationProvider, Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider) {
        return new BottomSheetShopParamsMapper_Factory(applicationProvider, bottomSheetParamsMapperProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static BottomSheetShopParamsMapper newInstance(YLApplication application, BottomSheetParamsMapper bottomSheetParamsMapper) {
        return new BottomSheetShopParamsMapper(application, bottomSheetParamsMapper);
    }
}
