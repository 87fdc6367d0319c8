package li.yapp.sdk.features.form2.presentation.viewmodel.validator;

import android.app.Application;

import javax.inject.Provider;

/**
 * Each get() builds a new InputSelectComponentValidator from what the providers give then.
 * No instance is kept here; the scoped binding in DaggerAppComponent wraps this factory to share one.
 */
public final class InputSelectComponentValidator_Factory implements Provider<InputSelectComponentValidator> {
    public final Provider<Application> applicationProvider;

    public InputSelectComponentValidator_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override // javax.inject.Provider
    public InputSelectComponentValidator get() {
        return newInstance(this.applicationProvider.get());
    }

    public static InputSelectComponentValidator_Factory create(Provider<Application> applicationProvider) {
        return new InputSelectComponentValidator_Factory(applicationProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the application.
     */
    public static InputSelectComponentValidator newInstance(Application application) {
        return new InputSelectComponentValidator(application);
    }
}
