/*
 * Builds DELETE statements for YLYappliAnalyticsData rows, removing by an upper bound on the id.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxDeleter;

public class YLYappliAnalyticsData_Deleter extends RxDeleter<YLYappliAnalyticsData, YLYappliAnalyticsData_Deleter> {

  final YLYappliAnalyticsData_Schema schema;

  public YLYappliAnalyticsData_Deleter(OrmaConnection conn, YLYappliAnalyticsData_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLYappliAnalyticsData_Deleter(YLYappliAnalyticsData_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLYappliAnalyticsData_Deleter idLe(long id) {
    // Matches every row up to and including the given id, so idLe(10) removes ids 1 through 10.
    // Because ids autoincrement, rows inserted later get larger ids and are kept.
    return where(schema.id, "<= ?", id);
  }
}
