/*
 * Builds DELETE statements for YLFavorite rows. entryIdEq removes every favorite with the given
 * entry id, bound as an argument, and returns the deleter so calls chain.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxDeleter;

public class YLFavorite_Deleter extends RxDeleter<YLFavorite, YLFavorite_Deleter> {

  final YLFavorite_Schema schema;

  public YLFavorite_Deleter(OrmaConnection conn, YLFavorite_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLFavorite_Deleter(YLFavorite_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLFavorite_Deleter entryIdEq(String entryId) {
    return where(schema.entryId, "= ?", entryId);
  }
}
