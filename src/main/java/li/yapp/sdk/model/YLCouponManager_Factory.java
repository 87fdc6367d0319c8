package li.yapp.sdk.model;

import android.content.Context;

import javax.inject.Provider;

/**
 * Each get() builds a new YLCouponManager on the context that the provider gives then. No instance
 * is kept here; a scoped binding wraps this factory to share one.
 */
public final class YLCouponManager_Factory implements Provider<YLCouponManager> {
    public final Provider<Context> contextProvider;

    public YLCouponManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public YLCouponManager get() {
        return newInstance(this.contextProvider.get());
    }

    public static YLCouponManager_Factory create(Provider<Context> contextProvider) {
        return new YLCouponManager_Factory(contextProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the context.
     */
    public static YLCouponManager newInstance(Context context) {
        return new YLCouponManager(context);
    }
}
