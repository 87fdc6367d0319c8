package li.yapp.sdk.features.form2.data.api.mapper;

import javax.inject.Provider;

import li.yapp.sdk.application.YLApplication;

/**
 * Each get() builds a new ImageParamsMapper from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class ImageParamsMapper_Factory implements Provider<ImageParamsMapper> {
    public final Provider<YLApplication> applicationProvider;

    public ImageParamsMapper_Factory(Provider<YLApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override // javax.inject.Provider
    public ImageParamsMapper get() {
        return newInstance(this.applicationProvider.get());
    }

    public static ImageParamsMapper_Factory create(Provider<YLApplication> applicationProvider) {
        return new ImageParamsMapper_Factory(applicationProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static ImageParamsMapper newInstance(YLApplication application) {
        return new ImageParamsMapper(application);
    }
}
