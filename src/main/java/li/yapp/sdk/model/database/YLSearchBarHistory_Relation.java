/*
 * Gives access to the YLSearchBarHistory table. It holds the schema and creates the selector,
 * updater and deleter, passing itself so each takes its schema from here.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

public class YLSearchBarHistory_Relation extends Relation<YLSearchBarHistory, YLSearchBarHistory_Relation> {

  final YLSearchBarHistory_Schema schema;

  public YLSearchBarHistory_Relation(OrmaConnection conn, YLSearchBarHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  @Override
  public YLSearchBarHistory_Selector selector() {
    return new YLSearchBarHistory_Selector(this);
  }

  @Override
  public YLSearchBarHistory_Updater updater() {
    return new YLSearchBarHistory_Updater(this);
  }

  @Override
  public YLSearchBarHistory_Deleter deleter() {
    return new YLSearchBarHistory_Deleter(this);
  }
}
