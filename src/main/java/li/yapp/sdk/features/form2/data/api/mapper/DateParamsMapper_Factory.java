package li.yapp.sdk.features.form2.data.api.mapper;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

/**
 * Each get() builds a new DateParamsMapper from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class DateParamsMapper_Factory implements Provider<DateParamsMapper> {
    public final Provider<YLApplication> applicationProvider;

    public DateParamsMapper_Factory(Provider<YLApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override // javax.inject.Provider
    public DateParamsMapper get() {
        return newInstance(this.applicationProvider.get());
    }

    public static DateParamsMapper_Factory create(Provider<YLApplication> applicationProvider) {
        return new DateParamsMapper_Factory(applicationProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static DateParamsMapper newInstance(YLApplication application) {
        return new DateParamsMapper(application);
    }
}
