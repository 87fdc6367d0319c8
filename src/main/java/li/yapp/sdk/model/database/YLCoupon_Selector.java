/*
 * Builds SELECT queries over YLCoupon rows. couponIdEq narrows them to one coupon id, passed as a
 * bound argument, and returns the selector so further calls chain.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxSelector;

public class YLCoupon_Selector extends RxSelector<YLCoupon, YLCoupon_Selector> {

  final YLCoupon_Schema schema;

  public YLCoupon_Selector(OrmaConnection conn, YLCoupon_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLCoupon_Selector(YLCoupon_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLCoupon_Selector couponIdEq(String couponId) {
    return where(schema.couponId, "= ?", couponId);
  }
}
