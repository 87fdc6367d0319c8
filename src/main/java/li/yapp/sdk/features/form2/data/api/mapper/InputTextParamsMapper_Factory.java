package li.yapp.sdk.features.form2.data.api.mapper;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

/**
 * Each get() builds a new InputTextParamsMapper from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class InputTextParamsMapper_Factory implements Provider<InputTextParamsMapper> {
    public final Provider<YLApplication> applicationProvider;

    public InputTextParamsMapper_Factory(Provider<YLApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override // javax.inject.Provider
    public InputTextParamsMapper get() {
        return newInstance(this.applicationProvider.get());
    }

    public static InputTextParamsMapper_Factory create(Provider<YLApplication> applicationProvider) {
        return new InputTextParamsMapper_Factory(applicationProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static InputTextParamsMapper newInstance(YLApplication application) {
        return new InputTextParamsMapper(application);
    }
}
