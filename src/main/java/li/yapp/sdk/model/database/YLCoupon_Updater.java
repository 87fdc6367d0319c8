/*
 * Builds UPDATE statements for YLCoupon rows. It only keeps the schema, from the caller or the
 * creating relation, and adds no conditions or setters.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Updater;

public class YLCoupon_Updater extends Updater<YLCoupon, YLCoupon_Updater> {

  final YLCoupon_Schema schema;

  public YLCoupon_Updater(OrmaConnection conn, YLCoupon_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLCoupon_Updater(YLCoupon_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }
}
