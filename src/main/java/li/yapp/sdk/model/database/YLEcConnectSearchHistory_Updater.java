/*
 * Builds UPDATE statements for YLEcConnectSearchHistory rows. The Eq methods choose which rows
 * change, and updatedAt sets the one column this updater can write.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Updater;

public class YLEcConnectSearchHistory_Updater extends Updater<YLEcConnectSearchHistory, YLEcConnectSearchHistory_Updater> {

  final YLEcConnectSearchHistory_Schema schema;

  public YLEcConnectSearchHistory_Updater(OrmaConnection conn, YLEcConnectSearchHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLEcConnectSearchHistory_Updater(YLEcConnectSearchHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLEcConnectSearchHistory_Updater idEq(long id) {
    return where(schema.id, "= ?", id);
  }

  /**
   * The schema does not declare keyword unique, so every row holding this keyword is matched.
   */
  public YLEcConnectSearchHistory_Updater keywordEq(String keyword) {
    return where(schema.keyword, "= ?", keyword);
  }

  /**
   * Only updatedAt is written; the id and keyword of the matched rows stay as they are.
   */
  public YLEcConnectSearchHistory_Updater updatedAt(long updatedAt) {
    return put(schema.updatedAt, updatedAt);
  }
}
