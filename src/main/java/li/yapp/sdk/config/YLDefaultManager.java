package li.yapp.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import li.yapp.sdk.R;

/**
 * Per-install settings kept in the app's preferences: the device identifiers sent to the API
 * (X-UDID, X-UDID-OLD, X-UUID), the ADID that the API hands out for each SKU, federated ids, the
 * member registration flag, the welcome pages already shown and when each notification was read.
 */
public class YLDefaultManager {
    private static final String PREFERENCES_NAME = "li.yapp.sdk.config.YLDefaultManager";

    private static final String KEY_UDID = "udid";
    private static final String KEY_OLD_UDID = "old_udid";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_ADID_PREFIX = "adid_";
    private static final String KEY_KARTE_ID = "karte_id";
    private static final String KEY_EXTERNAL_MEMBER_ID = "external_member_id";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_LOADED_WELCOME_URL = "loaded_welcome_url";
    private static final String KEY_LAST_NOTIFICATION_TIME_PREFIX = "last_notification_time_";

    private static YLDefaultManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Every instance reads and writes the same preferences file, so a new instance sees what an
     * earlier one stored.
     */
    public YLDefaultManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized YLDefaultManager getInstance(Context context) {
        if (instance == null) {
            instance = new YLDefaultManager(context);
        }
        return instance;
    }

    /**
     * The device identifier (version 3), made once per install: a random UUID and the Android ID
     * of that time, joined by a comma ("&lt;uuid&gt;,&lt;android id&gt;"). Without an Android ID
     * it is the UUID alone.
     */
    public synchronized String getUdid() {
        String udid = preferences.getString(KEY_UDID, null);
        if (udid == null || udid.isEmpty()) {
            udid = UUID.randomUUID().toString();
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && !androidId.isEmpty()) {
                udid += "," + androidId;
            }
            preferences.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }

    /**
     * The identifier an install had under the earlier identifier scheme, or null when it never
     * had one.
     */
    public String getOldUDID() {
        return preferences.getString(KEY_OLD_UDID, null);
    }

    /**
     * The app's SKU, a hexadecimal string from resources.
     */
    public String getSku() {
        return context.getString(R.string.sku);
    }

    /**
     * The ADID stored for the SKU, or null when none is stored.
     */
    public String getADID(String sku) {
        return preferences.getString(KEY_ADID_PREFIX + sku, null);
    }

    public void setADID(String sku, String adid) {
        preferences.edit().putString(KEY_ADID_PREFIX + sku, adid).apply();
    }

    /**
     * The X-UUID sent when the API reports that the UDID is already taken. With renew a new random
     * UUID replaces the stored one; otherwise the stored one is returned, made on first use.
     */
    public synchronized String getUUID(boolean renew) {
        String uuid = preferences.getString(KEY_UUID, null);
        if (renew || uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public String getKarteId() {
        return preferences.getString(KEY_KARTE_ID, null);
    }

    public void setKarteId(String karteId) {
        preferences.edit().putString(KEY_KARTE_ID, karteId).apply();
    }

    public void setExternalMemberId(String externalMemberId) {
        preferences.edit().putString(KEY_EXTERNAL_MEMBER_ID, externalMemberId).apply();
    }

    /**
     * Records that the user has registered as a member.
     */
    public void setRegistered() {
        preferences.edit().putBoolean(KEY_REGISTERED, true).apply();
    }

    public boolean getRegistered() {
        return preferences.getBoolean(KEY_REGISTERED, false);
    }

    /**
     * The welcome page URLs already shown, in no particular order.
     */
    public Collection<String> getLoadedWelcomeUrl() {
        final Set<String> urls = preferences.getStringSet(KEY_LOADED_WELCOME_URL, null);
        if (urls == null) {
            return Collections.emptySet();
        }
        return Collections.unmodifiableSet(new HashSet<>(urls));
    }

    public synchronized void addLoadedWelcomeUrl(String url) {
        // The stored set must not be changed in place, so a copy is written back.
        final Set<String> urls = new HashSet<>(getLoadedWelcomeUrl());
        urls.add(url);
        preferences.edit().putStringSet(KEY_LOADED_WELCOME_URL, urls).apply();
    }

    /**
     * When the notification of the type with the id was last read, in milliseconds since the
     * epoch; 0 when never.
     */
    public long getLastNotificationTime(String type, String id) {
        return preferences.getLong(KEY_LAST_NOTIFICATION_TIME_PREFIX + type + "_" + id, 0L);
    }

    public void setLastNotificationTime(String type, String id, long time) {
        preferences.edit().putLong(KEY_LAST_NOTIFICATION_TIME_PREFIX + type + "_" + id, time).apply();
    }
}
