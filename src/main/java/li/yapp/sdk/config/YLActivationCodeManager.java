package li.yapp.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import li.yapp.sdk.R;

/**
 * The activation code that names the app to the API. An install built for one app has it in the
 * activation_code resource; a preview install (empty resource) uses the code stored in this
 * manager's preferences by the preview sign-in, which logging out clears.
 */
public class YLActivationCodeManager {
    private static final String PREFERENCES_NAME = "li.yapp.sdk.config.YLActivationCodeManager";
    private static final String KEY_ACTIVATION_CODE = "activation_code";

    private static YLActivationCodeManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private YLActivationCodeManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized YLActivationCodeManager getInstance(Context context) {
        if (instance == null) {
            final Context appContext = context.getApplicationContext();
            instance = new YLActivationCodeManager(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * The activation_code resource when it is set; otherwise the stored code, or null when none is
     * stored.
     */
    public String getActivationCode() {
        final String resourceCode = context.getString(R.string.activation_code);
        if (!resourceCode.isEmpty()) {
            return resourceCode;
        }
        return preferences.getString(KEY_ACTIVATION_CODE, null);
    }

    /**
     * Forgets the stored code. A code from resources stays.
     */
    public void clear() {
        preferences.edit().remove(KEY_ACTIVATION_CODE).apply();
    }
}
