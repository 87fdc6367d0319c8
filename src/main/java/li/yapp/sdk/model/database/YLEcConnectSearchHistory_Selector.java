/*
 * Builds SELECT queries over YLEcConnectSearchHistory rows. It filters by exact keyword and sorts
 * on updatedAt in either direction, and each method returns the selector for chaining.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxSelector;

public class YLEcConnectSearchHistory_Selector extends RxSelector<YLEcConnectSearchHistory, YLEcConnectSearchHistory_Selector> {

  final YLEcConnectSearchHistory_Schema schema;

  public YLEcConnectSearchHistory_Selector(OrmaConnection conn, YLEcConnectSearchHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLEcConnectSearchHistory_Selector(YLEcConnectSearchHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLEcConnectSearchHistory_Selector keywordEq(String keyword) {
    return where(schema.keyword, "= ?", keyword);
  }

  /**
   * Puts the largest updatedAt values first.
   */
  public YLEcConnectSearchHistory_Selector orderByUpdatedAtDesc() {
    return orderBy(schema.updatedAt.orderInDescending());
  }

  /**
   * The reverse of the method above: the smallest updatedAt comes first.
   */
  public YLEcConnectSearchHistory_Selector orderByUpdatedAtAsc() {
    return orderBy(schema.updatedAt.orderInAscending());
  }
}
