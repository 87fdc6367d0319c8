/*
 * Selects YLYappliAnalyticsData rows through Orma's RxSelector and keeps the schema it was built
 * with, taken either from the constructor argument or from a relation.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxSelector;

public class YLYappliAnalyticsData_Selector extends RxSelector<YLYappliAnalyticsData, YLYappliAnalyticsData_Selector> {

  final YLYappliAnalyticsData_Schema schema;

  public YLYappliAnalyticsData_Selector(OrmaConnection conn, YLYappliAnalyticsData_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLYappliAnalyticsData_Selector(YLYappliAnalyticsData_Relation relation) {
    super(relation);
    // A selector made from a relation reads that relation's schema field rather than taking a
    // schema as an argument.
    this.schema = relation.schema;
  }
}
