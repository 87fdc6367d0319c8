/*
 * Builds UPDATE statements for YLFavorite rows. entryIdEq picks the rows, and entryId and
 * updatedAt set new values on them.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Updater;

public class YLFavorite_Updater extends Updater<YLFavorite, YLFavorite_Updater> {

  final YLFavorite_Schema schema;

  public YLFavorite_Updater(OrmaConnection conn, YLFavorite_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLFavorite_Updater(YLFavorite_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLFavorite_Updater entryIdEq(String entryId) {
    return where(schema.entryId, "= ?", entryId);
  }

  /**
   * entryId is both a condition and a settable column: entryIdEq selects rows by the current id,
   * and this writes the replacement.
   */
  public YLFavorite_Updater entryId(String entryId) {
    return put(schema.entryId, entryId);
  }

  public YLFavorite_Updater updatedAt(String updatedAt) {
    return put(schema.updatedAt, updatedAt);
  }
}
