package li.yapp.sdk.features.form2.data.api.mapper;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

/**
 * Each get() builds a new TextParamsMapper from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class TextParamsMapper_Factory implements Provider<TextParamsMapper> {
    public final Provider<YLApplication> applicationProvider;

    public TextParamsMapper_Factory(Provider<YLApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override // javax.inject.Provider
    public TextParamsMapper get() {
        return newInstance(this.applicationProvider.get());
    }

    public static TextParamsMapper_Factory create(Provider<YLApplication> applicationProvider) {
        return new TextParamsMapper_Factory(applicationProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static TextParamsMapper newInstance(YLApplication application) {
        return new TextParamsMapper(application);
    }
}
