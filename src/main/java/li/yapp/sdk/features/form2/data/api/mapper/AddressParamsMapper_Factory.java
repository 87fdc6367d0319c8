package li.yapp.sdk.features.form2.data.api.mapper;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

/**
 * Each get() builds a new AddressParamsMapper from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class AddressParamsMapper_Factory implements Provider<AddressParamsMapper> {
    public final Provider<YLApplication> applicationProvider;
    public final Provider<InputTextParamsMapper> inputTextParamsMapperProvider;
    public final Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider;

    public AddressParamsMapper_Factory(Provider<YLApplication> applicationProvider, Provider<InputTextParamsMapper> inputTextParamsMapperProvider, Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider) {
        this.applicationProvider = applicationProvider;
        this.inputTextParamsMapperProvider = inputTextParamsMapperProvider;
        this.bottomSheetParamsMapperProvider = bottomSheetParamsMapperProvider;
    }

    @Override // javax.inject.Provider
    public AddressParamsMapper get() {
        return newInstance(this.applicationProvider.get(), this.inputTextParamsMapperProvider.get(), this.bottomSheetParamsMapperProvider.get());
    }

    public static AddressParamsMapper_Factory create(Provider<YLApplication> applicationProvider, Provider<InputTextParamsMapper> inputTextParamsMapperProvider, Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider) {
        return new AddressParamsMapper_Factory(applicationProvider, inputTextParamsMapperProvider, bottomSheetParamsMapperProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static AddressParamsMapper newInstance(YLApplication application, InputTextParamsMapper inputTextParamsMapper, BottomSheetParamsMapper bottomSheetParamsMapper) {
        return new AddressParamsMapper(application, inputTextParamsMapper, bottomSheetParamsMapper);
    }
}
