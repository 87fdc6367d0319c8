/*
 * Builds SELECT queries over YLFavorite rows. It can keep only rows with an entry id or match one
 * entry id exactly.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxSelector;

public class YLFavorite_Selector extends RxSelector<YLFavorite, YLFavorite_Selector> {

  final YLFavorite_Schema schema;

  public YLFavorite_Selector(OrmaConnection conn, YLFavorite_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLFavorite_Selector(YLFavorite_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLFavorite_Selector entryIdIsNotNull() {
    return where(schema.entryId, "IS NOT NULL");
  }

  public YLFavorite_Selector entryIdEq(String entryId) {
    // A null argument becomes = NULL, which no SQL row satisfies; use entryIdIsNotNull to test for
    // presence.
    return where(schema.entryId, "= ?", entryId);
  }
}
