/*
 * Builds Form2ViewModel instances for the dependency graph: create() wraps six providers into a
 * factory, and get() pulls one value from each provider in the constructor's order and hands them
 * to newInstance(), which calls the view model's constructor. The providers are stored as given
 * and read again on every get(), so the scope of each binding decides whether the repository or
 * the validators are shared between view models. Nothing in the factory changes after
 * construction.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel;

import android.app.Application;

import javax.inject.Provider;

import li.yapp.sdk.di.core.FunctionId;
import li.yapp.sdk.features.form2.data.Form2Repository;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator;

/**
 * Each get() builds a new Form2ViewModel from what the providers give then.
 * No instance is kept here; the scoped binding in Form2ComponentImpl wraps this factory to share one.
 */
public final class Form2ViewModel_Factory implements Provider<Form2ViewModel> {
    /**
     * These six are set once in the constructor and can be read from outside the class, and their
     * order follows the parameters of the Form2ViewModel constructor.
     */
    public final Provider<Application> applicationProvider;
    public final Provider<FunctionId> functionIdProvider;
    public final Provider<InputTextComponentValidator> inputTextComponentValidatorProvider;
    public final Provider<InputSelectComponentValidator> inputSelectComponentValidatorProvider;
    public final Provider<InputDateComponentValidator> inputDateComponentValidatorProvider;
    public final Provider<Form2Repository> repositoryProvider;

    /**
     * Stores the providers without calling them, so nothing is built until get(); a null provider
     * is not checked here and only fails when get() reaches it.
     */
    public Form2ViewModel_Factory(Provider<Application> applicationProvider, Provider<FunctionId> functionIdProvider, Provider<InputTextComponentValidator> inputTextComponentValidatorProvider, Provider<InputSelectComponentValidator> inputSelectComponentValidatorProvider, Provider<InputDateComponentValidator> inputDateComponentValidatorProvider, Provider<Form2Repository> repositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.functionIdProvider = functionIdProvider;
        this.inputTextComponentValidatorProvider = inputTextComponentValidatorProvider;
        this.inputSelectComponentValidatorProvider = inputSelectComponentValidatorProvider;
        this.inputDateComponentValidatorProvider = inputDateComponentValidatorProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override // javax.inject.Provider
    public Form2ViewModel get() {
        // Java evaluates these arguments left to right, application first and repository last; if
        // one provider throws, the providers after it are not called and no view model is built.
        return newInstance(this.applicationProvider.get(), this.functionIdProvider.get(), this.inputTextComponentValidatorProvider.get(), this.inputSelectComponentValidatorProvider.get(), this.inputDateComponentValidatorProvider.get(), this.repositoryProvider.get());
    }

    /**
     * Does the same as the constructor, so the result is the same factory a caller would get with
     * new.
     */
    public static Form2ViewModel_Factory create(Provider<Application> applicationProvider, Provider<FunctionId> functionIdProvider, Provider<InputTextComponentValidator> inputTextComponentValidatorProvider, Provider<InputSelectComponentValidator> inputSelectComponentValidatorProvider, Provider<InputDateComponentValidator> inputDateComponentValidatorProvider, Provider<Form2Repository> repositoryProvider) {
        return new Form2ViewModel_Factory(applicationProvider, functionIdProvider, inputTextComponentValidatorProvider, inputSelectComponentValidatorProvider, inputDateComponentValidatorProvider, repositoryProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static Form2ViewModel newInstance(Application application, FunctionId functionId, InputTextComponentValidator inputTextComponentValidator, InputSelectComponentValidator inputSelectComponentValidator, InputDateComponentValidator inputDateComponentValidator, Form2Repository repository) {
        return new Form2ViewModel(application, functionId, inputTextComponentValidator, inputSelectComponentValidator, inputDateComponentValidator, repository);
    }
}
