/*
 * Builds SELECT queries over YLPrSearchHistory rows. It filters by exact url or title and orders
 * by id, with every method returning the selector for chaining.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxSelector;

public class YLPrSearchHistory_Selector extends RxSelector<YLPrSearchHistory, YLPrSearchHistory_Selector> {

  final YLPrSearchHistory_Schema schema;

  public YLPrSearchHistory_Selector(OrmaConnection conn, YLPrSearchHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLPrSearchHistory_Selector(YLPrSearchHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLPrSearchHistory_Selector urlEq(String url) {
    return where(schema.url, "= ?", url);
  }

  public YLPrSearchHistory_Selector titleEq(String title) {
    return where(schema.title, "= ?", title);
  }

  /**
   * Ids are autoincrement keys, so the highest comes first and the most recently inserted row
   * leads.
   */
  public YLPrSearchHistory_Selector orderByIdDesc() {
    return orderBy(schema.id.orderInDescending());
  }
}
