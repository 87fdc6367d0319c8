/*
 * Builds UPDATE statements for YLPrSearchHistory rows. It keeps the schema from the caller or the
 * creating relation and defines no conditions or setters.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Updater;

public class YLPrSearchHistory_Updater extends Updater<YLPrSearchHistory, YLPrSearchHistory_Updater> {

  final YLPrSearchHistory_Schema schema;

  public YLPrSearchHistory_Updater(OrmaConnection conn, YLPrSearchHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLPrSearchHistory_Updater(YLPrSearchHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }
}
