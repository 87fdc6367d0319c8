/*
 * Sets the Form2ViewModel provider field on a Form2Fragment. The provider itself is stored, not a
 * view model, so the fragment decides when to call get(). injectMembers and the static
 * injectViewModelProvider perform the same single assignment, so either can fill the field.
 */
package li.yapp.sdk.features.form2.presentation.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

public final class Form2Fragment_MembersInjector implements MembersInjector<Form2Fragment> {
  public final Provider<Form2ViewModel> viewModelProvider;

  public Form2Fragment_MembersInjector(Provider<Form2ViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<Form2Fragment> create(
      Provider<Form2ViewModel> viewModelProvider) {
    return new Form2Fragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(Form2Fragment instance) {
    injectViewModelProvider(instance, viewModelProvider);
  }

  public static void injectViewModelProvider(Form2Fragment instance,
      Provider<Form2ViewModel> viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
