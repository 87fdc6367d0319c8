/*
 * Supplies FromLayoutInfoMapper by holding one provider for each of its eight constructor
 * arguments. create wraps the given providers in a factory, get pulls a value from every provider,
 * and newInstance hands those values to the constructor in a fixed order.
 */
package li.yapp.sdk.features.form2.data.api.mapper;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

/**
 * Each get() builds a new FromLayoutInfoMapper from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class FromLayoutInfoMapper_Factory implements Provider<FromLayoutInfoMapper> {
    /**
     * There is one provider per FromLayoutInfoMapper constructor parameter, in that constructor's
     * order. Being final, they are set only by the constructor below.
     */
    public final Provider<YLApplication> applicationProvider;
    public final Provider<TextParamsMapper> textParamsMapperProvider;
    public final Provider<ImageParamsMapper> imageParamsMapperProvider;
    public final Provider<InputTextParamsMapper> inputTextParamsMapperProvider;
    public final Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider;
    public final Provider<BottomSheetShopParamsMapper> bottomSheetShopParamsMapperProvider;
    public final Provider<DateParamsMapper> dateParamsMapperProvider;
    public final Provider<AddressParamsMapper> addressParamsMapperProvider;

    /**
     * Only stores the providers and calls none of them, so nothing is built until get() runs. The
     * parameter order matches the fields and newInstance.
     */
    public FromLayoutInfoMapper_Factory(Provider<YLApplication> applicationProvider, Provider<TextParamsMapper> textParamsMapperProvider, Provider<ImageParamsMapper> imageParamsMapperProvider, Provider<InputTextParamsMapper> inputTextParamsMapperProvider, Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider, Provider<BottomSheetShopParamsMapper> bottomSheetShopParamsMapperProvider, Provider<DateParamsMapper> dateParamsMapperProvider, Provider<AddressParamsMapper> addressParamsMapperProvider) {
        this.applicationProvider = applicationProvider;
        this.textParamsMapperProvider = textParamsMapperProvider;
        this.imageParamsMapperProvider = imageParamsMapperProvider;
        this.inputTextParamsMapperProvider = inputTextParamsMapperProvider;
        this.bottomSheetParamsMapperProvider = bottomSheetParamsMapperProvider;
        this.bottomSheetShopParamsMapperProvider = bottomSheetShopParamsMapperProvider;
        this.dateParamsMapperProvider = dateParamsMapperProvider;
        this.addressParamsMapperProvider = addressParamsMapperProvider;
    }

    @Override // javax.inject.Provider
    public FromLayoutInfoMapper get() {
        // Every call asks all eight providers again, in constructor order. Whether the mappers it
        // receives are shared or new depends only on the providers given to create.
        return newInstance(this.applicationProvider.get(), this.textParamsMapperProvider.get(), this.imageParamsMapperProvider.get(), this.inputTextParamsMapperProvider.get(), this.bottomSheetParamsMapperProvider.get(), this.bottomSheetShopParamsMapperProvider.get(), this.dateParamsMapperProvider.get(), this.addressParamsMapperProvider.get());
    }

    /**
     * Performs no checks on its arguments. A null provider shows up only later, as a
     * NullPointerException when get() calls it.
     */
    public static FromLayoutInfoMapper_Factory create(Provider<YLApplication> applicationProvider, Provider<TextParamsMapper> textParamsMapperProvider, Provider<ImageParamsMapper> imageParamsMapperProvider, Provider<InputTextParamsMapper> inputTextParamsMapperProvider, Provider<BottomSheetParamsMapper> bottomSheetParamsMapperProvider, Provider<BottomSheetShopParamsMapper> bottomSheetShopParamsMapperProvider, Provider<DateParamsMapper> dateParamsMapperProvider, Provider<AddressParamsMapper> addressParamsMapperProvider) {
        return new FromLayoutInfoMapper_Factory(applicationProvider, textParamsMapperProvider, imageParamsMapperProvider, inputTextParamsMapperProvider, bottomSheetParamsMapperProvider, bottomSheetShopParamsMapperProvider, dateParamsMapperProvider, addressParamsMapperProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static FromLayoutInfoMapper newInstance(YLApplication application, TextParamsMapper textParamsMapper, ImageParamsMapper imageParamsMapper, InputTextParamsMapper inputTextParamsMapper, BottomSheetParamsMapper bottomSheetParamsMapper, BottomSheetShopParamsMapper bottomSheetShopParamsMapper, DateParamsMapper dateParamsMapper, AddressParamsMapper addressParamsMapper) {
        // All eight parameter types differ, so an argument passed in the wrong position is
        // rejected at compile time rather than failing at run time.
        return new FromLayoutInfoMapper(application, textParamsMapper, imageParamsMapper, inputTextParamsMapper, bottomSheetParamsMapper, bottomSheetShopParamsMapper, dateParamsMapper, addressParamsMapper);
    }
}
