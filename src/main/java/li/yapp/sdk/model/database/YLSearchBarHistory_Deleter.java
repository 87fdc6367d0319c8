/*
 * Builds DELETE statements for YLSearchBarHistory rows; idEq matches the primary key, so one call
 * removes at most one row.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxDeleter;

public class YLSearchBarHistory_Deleter extends RxDeleter<YLSearchBarHistory, YLSearchBarHistory_Deleter> {

  final YLSearchBarHistory_Schema schema;

  public YLSearchBarHistory_Deleter(OrmaConnection conn, YLSearchBarHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLSearchBarHistory_Deleter(YLSearchBarHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLSearchBarHistory_Deleter idEq(long id) {
    return where(schema.id, "= ?", id);
  }
}
