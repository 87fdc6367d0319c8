package li.yapp.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's advertising id (sent as X-IDFA). The id last obtained is held in memory and in
 * preferences, so it is at hand without a lookup. No advertising-id provider is among the app's
 * libraries, so a refresh finds none and the id stays null until one is stored.
 */
public class YLAdIDManager {
    private static final String PREFERENCES_NAME = "li.yapp.sdk.model.YLAdIDManager";
    private static final String KEY_ADVERTISING_ID = "advertising_id";

    private static YLAdIDManager instance;

    private volatile String cachedId;

    private YLAdIDManager() {
    }

    public static synchronized YLAdIDManager getInstance() {
        if (instance == null) {
            instance = new YLAdIDManager();
        }
        return instance;
    }

    /**
     * The id held in memory, or null; never looks anything up.
     */
    public String getFromCache() {
        return cachedId;
    }

    /**
     * The held id; when none is held, the one kept in preferences, else a fresh lookup. Null when
     * none of these has one, or without a context.
     */
    public String getAndRefreshIfNone(Context context) {
        String id = cachedId;
        if (id != null || context == null) {
            return id;
        }
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        id = preferences.getString(KEY_ADVERTISING_ID, null);
        if (id == null) {
            id = lookUpAdvertisingId(context);
            if (id != null) {
                preferences.edit().putString(KEY_ADVERTISING_ID, id).apply();
            }
        }
        cachedId = id;
        return id;
    }

    /**
     * Asks the device's advertising-id provider. None is available to this app, so there is no
     * answer.
     */
    private String lookUpAdvertisingId(Context context) {
        return null;
    }
}
