/*
 * Builds UPDATE statements for YLSearchBarHistory rows. It keeps the schema from the caller or the
 * creating relation and adds nothing else.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Updater;

public class YLSearchBarHistory_Updater extends Updater<YLSearchBarHistory, YLSearchBarHistory_Updater> {

  final YLSearchBarHistory_Schema schema;

  public YLSearchBarHistory_Updater(OrmaConnection conn, YLSearchBarHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLSearchBarHistory_Updater(YLSearchBarHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }
}
