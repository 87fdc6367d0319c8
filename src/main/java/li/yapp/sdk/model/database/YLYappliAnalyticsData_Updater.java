/*
 * Updates YLYappliAnalyticsData rows through Orma's Updater and keeps the schema it was built
 * with, taken either from the constructor argument or from a relation.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Updater;

public class YLYappliAnalyticsData_Updater extends Updater<YLYappliAnalyticsData, YLYappliAnalyticsData_Updater> {

  final YLYappliAnalyticsData_Schema schema;

  public YLYappliAnalyticsData_Updater(OrmaConnection conn, YLYappliAnalyticsData_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLYappliAnalyticsData_Updater(YLYappliAnalyticsData_Relation relation) {
    super(relation);
    // An updater made from a relation reads that relation's schema field rather than taking a
    // schema as an argument.
    this.schema = relation.schema;
  }
}
