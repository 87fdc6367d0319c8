/*
 * Gives access to the YLCoupon table. It holds the schema and creates the selector, updater and
 * deleter for it; each is constructed from this relation and takes its schema from here.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

public class YLCoupon_Relation extends Relation<YLCoupon, YLCoupon_Relation> {

  final YLCoupon_Schema schema;

  public YLCoupon_Relation(OrmaConnection conn, YLCoupon_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  @Override
  public YLCoupon_Selector selector() {
    return new YLCoupon_Selector(this);
  }

  @Override
  public YLCoupon_Updater updater() {
    return new YLCoupon_Updater(this);
  }

  @Override
  public YLCoupon_Deleter deleter() {
    return new YLCoupon_Deleter(this);
  }
}
