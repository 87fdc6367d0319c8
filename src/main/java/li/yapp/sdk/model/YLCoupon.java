package li.yapp.sdk.model;

import android.content.Context;

import io.reactivex.Single;

import li.yapp.sdk.model.database.OrmaDatabase;
import li.yapp.sdk.repository.fragment.YLFavoriteLocalDataSource;

/**
 * The state of one coupon as the coupon screens show it, built by {@link YLCouponManager} from the
 * coupon's settings, the time its document gives and what the device recorded of its use.
 */
public class YLCoupon {

    /**
     * How the coupon's expiry is shown.
     */
    public enum Type {
        /** No end of term: no expiry. */
        NONE,
        /** The end of term as a date. */
        DATE,
        /** The time left until the end of term. */
        REMAIN
    }

    private final Context context;

    private final String id;

    private final Type type;

    private final long remain;

    private final boolean used;

    private final long lastUsedDate;

    private final boolean available;

    private final boolean end;

    private final boolean outOfTerm;

    private final String expiredMessage;

    private static OrmaDatabase database;

    YLCoupon(Context context, String id, Type type, long remain, boolean used, long lastUsedDate,
             boolean available, boolean end, boolean outOfTerm, String expiredMessage) {
        this.context = context;
        this.id = id;
        this.type = type;
        this.remain = remain;
        this.used = used;
        this.lastUsedDate = lastUsedDate;
        this.available = available;
        this.end = end;
        this.outOfTerm = outOfTerm;
        this.expiredMessage = expiredMessage;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    /**
     * Milliseconds from the time the coupon was judged at to its end of term, negative once
     * ended; 0 without an end of term.
     */
    public long getRemain() {
        return remain;
    }

    /**
     * Whether the device recorded a use of the coupon (a use the server knows of comes in the
     * coupon's "used" setting instead).
     */
    public boolean isUsed() {
        return used;
    }

    /**
     * When the device last recorded a use of the coupon (epoch milliseconds), 0 when never.
     */
    public long getLastUsedDate() {
        return lastUsedDate;
    }

    /**
     * False once the coupon is withdrawn (its close time has come): it is shown no more.
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * Whether the coupon's term has ended.
     */
    public boolean isEnd() {
        return end;
    }

    /**
     * Whether the coupon's term has not begun yet: it is shown but can't be used.
     */
    public boolean isOutOfTerm() {
        return outOfTerm;
    }

    /**
     * The expiry to show: the end of term as a date or the time left (see {@link Type}); null
     * without an end of term.
     */
    public String getExpiredMessage() {
        return expiredMessage;
    }

    /**
     * Whether the coupon is among the favorites kept on the device; looked up on subscription.
     */
    public Single<Boolean> isFavorite() {
        return new YLFavoriteLocalDataSource(getDatabase(context)).exists(id);
    }

    private static synchronized OrmaDatabase getDatabase(Context context) {
        if (database == null) {
            database = OrmaDatabase.builder(context.getApplicationContext()).build();
        }
        return database;
    }
}
