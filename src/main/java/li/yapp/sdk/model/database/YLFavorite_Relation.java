/*
 * Gives access to the YLFavorite table. It holds the schema and creates the selector, updater and
 * deleter, each built from this relation and sharing its schema reference.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

public class YLFavorite_Relation extends Relation<YLFavorite, YLFavorite_Relation> {

  final YLFavorite_Schema schema;

  public YLFavorite_Relation(OrmaConnection conn, YLFavorite_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  @Override
  public YLFavorite_Selector selector() {
    return new YLFavorite_Selector(this);
  }

  @Override
  public YLFavorite_Updater updater() {
    return new YLFavorite_Updater(this);
  }

  @Override
  public YLFavorite_Deleter deleter() {
    return new YLFavorite_Deleter(this);
  }
}
