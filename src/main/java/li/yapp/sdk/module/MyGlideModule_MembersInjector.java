/*
 * Fills MyGlideModule's client from a provider; injectMembers asks the provider anew on every call
 * rather than keeping one client.
 */
package li.yapp.sdk.module;

import dagger.MembersInjector;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class MyGlideModule_MembersInjector implements MembersInjector<MyGlideModule> {
  private final Provider<OkHttpClient> clientProvider;

  public MyGlideModule_MembersInjector(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static MembersInjector<MyGlideModule> create(Provider<OkHttpClient> clientProvider) {
    return new MyGlideModule_MembersInjector(clientProvider);
  }

  @Override
  public void injectMembers(MyGlideModule instance) {
    injectClient(instance, clientProvider.get());
  }

  /**
   * Assigns the field directly; until this runs, reading the lateinit client throws.
   */
  public static void injectClient(MyGlideModule instance, OkHttpClient client) {
    instance.client = client;
  }
}
