/*
 * Gives access to the YLEcConnectSearchHistory table. It holds the schema and passes itself to
 * each selector, updater and deleter it creates. Those objects therefore read their column
 * definitions from this relation's schema rather than from a separate instance.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

public class YLEcConnectSearchHistory_Relation extends Relation<YLEcConnectSearchHistory, YLEcConnectSearchHistory_Relation> {

  final YLEcConnectSearchHistory_Schema schema;

  public YLEcConnectSearchHistory_Relation(OrmaConnection conn, YLEcConnectSearchHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  @Override
  public YLEcConnectSearchHistory_Selector selector() {
    return new YLEcConnectSearchHistory_Selector(this);
  }

  @Override
  public YLEcConnectSearchHistory_Updater updater() {
    return new YLEcConnectSearchHistory_Updater(this);
  }

  @Override
  public YLEcConnectSearchHistory_Deleter deleter() {
    return new YLEcConnectSearchHistory_Deleter(this);
  }
}
