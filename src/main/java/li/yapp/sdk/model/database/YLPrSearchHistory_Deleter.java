/*
 * Builds DELETE statements for YLPrSearchHistory rows; idEq limits the delete to the row with one
 * primary key, so at most one row is removed.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxDeleter;

public class YLPrSearchHistory_Deleter extends RxDeleter<YLPrSearchHistory, YLPrSearchHistory_Deleter> {

  final YLPrSearchHistory_Schema schema;

  public YLPrSearchHistory_Deleter(OrmaConnection conn, YLPrSearchHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLPrSearchHistory_Deleter(YLPrSearchHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLPrSearchHistory_Deleter idEq(long id) {
    return where(schema.id, "= ?", id);
  }
}
