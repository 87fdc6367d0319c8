/*
 * Gives access to the YLYappliAnalyticsData table. It holds the schema and creates the selector,
 * updater and deleter for it; each receives this relation and reads the schema from it.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

public class YLYappliAnalyticsData_Relation extends Relation<YLYappliAnalyticsData, YLYappliAnalyticsData_Relation> {

  final YLYappliAnalyticsData_Schema schema;

  public YLYappliAnalyticsData_Relation(OrmaConnection conn, YLYappliAnalyticsData_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  @Override
  public YLYappliAnalyticsData_Selector selector() {
    return new YLYappliAnalyticsData_Selector(this);
  }

  @Override
  public YLYappliAnalyticsData_Updater updater() {
    return new YLYappliAnalyticsData_Updater(this);
  }

  @Override
  public YLYappliAnalyticsData_Deleter deleter() {
    return new YLYappliAnalyticsData_Deleter(this);
  }
}
