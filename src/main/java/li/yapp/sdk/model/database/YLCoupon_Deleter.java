/*
 * Builds DELETE statements for YLCoupon rows, with a filter that matches any of several coupon
 * ids.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxDeleter;

import java.util.Collection;
import java.util.Collections;

public class YLCoupon_Deleter extends RxDeleter<YLCoupon, YLCoupon_Deleter> {

  final YLCoupon_Schema schema;

  public YLCoupon_Deleter(OrmaConnection conn, YLCoupon_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLCoupon_Deleter(YLCoupon_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLCoupon_Deleter couponIdIn(Collection<String> values) {
    // One ? per value keeps the ids as bound arguments: three ids give IN (?, ?, ?) with the
    // values in collection order, and an empty collection gives IN ().
    return where(schema.couponId, "IN (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")", values.toArray());
  }
}
