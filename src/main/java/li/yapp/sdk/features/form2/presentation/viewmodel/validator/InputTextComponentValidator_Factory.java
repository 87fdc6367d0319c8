package li.yapp.sdk.features.form2.presentation.viewmodel.validator;

import android.app.Application;

import javax.inject.Provider;

/**
 * Each get() builds a new InputTextComponentValidator from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class InputTextComponentValidator_Factory implements Provider<InputTextComponentValidator> {
    public final Provider<Application> applicationProvider;

    public InputTextComponentValidator_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override // javax.inject.Provider
    public InputTextComponentValidator get() {
        return newInstance(this.applicationProvider.get());
    }

    public static InputTextComponentValidator_Factory create(Provider<Application> applicationProvider) {
        return new InputTextComponentValidator_Factory(applicationProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the application.
     */
    public static InputTextComponentValidator newInstance(Application application) {
        return new InputTextComponentValidator(application);
    }
}
