package li.yapp.sdk.features.form2.presentation.viewmodel.validator;

import android.app.Application;

import javax.inject.Provider;

/**
 * Each get() builds a new InputDateComponentValidator from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class InputDateComponentValidator_Factory implements Provider<InputDateComponentValidator> {
    public final Provider<Application> applicationProvider;

    public InputDateComponentValidator_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override // javax.inject.Provider
    public InputDateComponentValidator get() {
        return newInstance(this.applicationProvider.get());
    }

    public static InputDateComponentValidator_Factory create(Provider<Application> applicationProvider) {
        return new InputDateComponentValidator_Factory(applicationProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the application.
     */
    public static InputDateComponentValidator newInstance(Application application) {
        return new InputDateComponentValidator(application);
    }
}
