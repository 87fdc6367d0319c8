/*
 * Builds SELECT queries over YLSearchBarHistory rows. It filters by url and keyword, which combine
 * when chained, and orders by id in either direction.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxSelector;

public class YLSearchBarHistory_Selector extends RxSelector<YLSearchBarHistory, YLSearchBarHistory_Selector> {

  final YLSearchBarHistory_Schema schema;

  public YLSearchBarHistory_Selector(OrmaConnection conn, YLSearchBarHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLSearchBarHistory_Selector(YLSearchBarHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLSearchBarHistory_Selector urlEq(String url) {
    return where(schema.url, "= ?", url);
  }

  public YLSearchBarHistory_Selector keywordEq(String keyword) {
    return where(schema.keyword, "= ?", keyword);
  }

  /**
   * Autoincrement ids put the oldest inserted row first.
   */
  public YLSearchBarHistory_Selector orderByIdAsc() {
    return orderBy(schema.id.orderInAscending());
  }

  /**
   * Puts the newest inserted row first, reversing orderByIdAsc.
   */
  public YLSearchBarHistory_Selector orderByIdDesc() {
    return orderBy(schema.id.orderInDescending());
  }
}
