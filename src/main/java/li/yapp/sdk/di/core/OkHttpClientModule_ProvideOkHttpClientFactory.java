package li.yapp.sdk.di.core;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Created in DaggerAppComponent.initialize and passed through DoubleCheck.provider there. get() itself
 * asks the module for a client and reads the context provider on every call.
 */
public final class OkHttpClientModule_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
    public final OkHttpClientModule module;
    public final Provider<Context> contextProvider;

    public OkHttpClientModule_ProvideOkHttpClientFactory(final OkHttpClientModule module, final Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module, contextProvider.get());
    }

    public static OkHttpClientModule_ProvideOkHttpClientFactory create(final OkHttpClientModule module,
            final Provider<Context> contextProvider) {
        return new OkHttpClientModule_ProvideOkHttpClientFactory(module, contextProvider);
    }

    /**
     * The client returned by the module is passed to Preconditions.checkNotNull with a non-null message before it is
     * returned.
     */
    public static OkHttpClient provideOkHttpClient(final OkHttpClientModule instance, final Context context) {
        OkHttpClient client = instance.provideOkHttpClient(context);
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
