/*
 * Gives access to the YLPrSearchHistory table. It holds the schema, creates the selector, updater
 * and deleter from itself, and can also be narrowed by url before they are made.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

public class YLPrSearchHistory_Relation extends Relation<YLPrSearchHistory, YLPrSearchHistory_Relation> {

  final YLPrSearchHistory_Schema schema;

  public YLPrSearchHistory_Relation(OrmaConnection conn, YLPrSearchHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  @Override
  public YLPrSearchHistory_Selector selector() {
    return new YLPrSearchHistory_Selector(this);
  }

  @Override
  public YLPrSearchHistory_Updater updater() {
    return new YLPrSearchHistory_Updater(this);
  }

  @Override
  public YLPrSearchHistory_Deleter deleter() {
    return new YLPrSearchHistory_Deleter(this);
  }

  /**
   * Adds the url condition to this relation and returns it, so selector(), updater() and deleter()
   * called on the result are built from the narrowed relation.
   */
  public YLPrSearchHistory_Relation urlEq(String url) {
    return where(schema.url, "= ?", url);
  }
}
