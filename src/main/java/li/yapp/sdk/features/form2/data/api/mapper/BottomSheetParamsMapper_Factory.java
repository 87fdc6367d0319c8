package li.yapp.sdk.features.form2.data.api.mapper;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

/**
 * Each get() builds a new BottomSheetParamsMapper from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class BottomSheetParamsMapper_Factory implements Provider<BottomSheetParamsMapper> {
    public final Provider<YLApplication> applicationProvider;

    public BottomSheetParamsMapper_Factory(Provider<YLApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override // javax.inject.Provider
    public BottomSheetParamsMapper get() {
        return newInstance(this.applicationProvider.get());
    }

    public static BottomSheetParamsMapper_Factory create(Provider<YLApplication> applicationProvider) {
        return new BottomSheetParamsMapper_Factory(applicationProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static BottomSheetParamsMapper newInstance(YLApplication application) {
        return new BottomSheetParamsMapper(application);
    }
}
