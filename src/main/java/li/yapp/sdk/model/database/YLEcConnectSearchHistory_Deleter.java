/*
 * Builds DELETE statements for YLEcConnectSearchHistory rows; idEq narrows the delete to a single
 * primary key.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxDeleter;

public class YLEcConnectSearchHistory_Deleter extends RxDeleter<YLEcConnectSearchHistory, YLEcConnectSearchHistory_Deleter> {

  final YLEcConnectSearchHistory_Schema schema;

  public YLEcConnectSearchHistory_Deleter(OrmaConnection conn, YLEcConnectSearchHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLEcConnectSearchHistory_Deleter(YLEcConnectSearchHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLEcConnectSearchHistory_Deleter idEq(long id) {
    // Because id is the primary key, this matches at most one row, and an unknown id deletes
    // nothing.
    return where(schema.id, "= ?", id);
  }
}
