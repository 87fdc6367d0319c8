package li.yapp.sdk.model.database;

/**
 * The local state of a coupon: when it was stored and when it was last used (epoch
 * milliseconds; 0 when never used).
 * Stored by Orma in the table YLCoupon; {@code id} is its autoincrement key.
 */
public class YLCoupon {

  public long id;

  public String couponId;

  public long updatedDate;

  public long lastUsedDate;

  public YLCoupon(String couponId, long updatedDate, long lastUsedDate) {
    this.couponId = couponId;
    this.updatedDate = updatedDate;
    this.lastUsedDate = lastUsedDate;
  }
}
