/*
 * Maps YLSearchBarHistory objects to and from rows of their table. The columns list fixes the
 * order id, url, keyword. convertToArgs follows it when building statement arguments, and
 * newModelFromCursor follows it when reading positions, so the three must stay aligned.
 */
package li.yapp.sdk.model.database;

import android.database.Cursor;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;

import java.util.Arrays;
import java.util.List;

/**
 * The table of {@link YLSearchBarHistory}: columns id, url, keyword.
 */
public class YLSearchBarHistory_Schema implements Schema<YLSearchBarHistory> {

  public static final YLSearchBarHistory_Schema INSTANCE = new YLSearchBarHistory_Schema();

  public final ColumnDef<YLSearchBarHistory, Long> id = new ColumnDef<>(this, "id", "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTOINCREMENT);

  public final ColumnDef<YLSearchBarHistory, String> url = new ColumnDef<>(this, "url", "TEXT", 0);

  public final ColumnDef<YLSearchBarHistory, String> keyword = new ColumnDef<>(this, "keyword", "TEXT", 0);

  /**
   * Declared after the column fields so it captures them rather than nulls, since initializers run
   * top to bottom.
   */
  private final List<ColumnDef<YLSearchBarHistory, ?>> columns = Arrays.<ColumnDef<YLSearchBarHistory, ?>>asList(id, url, keyword);

  @Override
  public String getTableName() {
    return "YLSearchBarHistory";
  }

  @Override
  public ColumnDef<YLSearchBarHistory, Long> getPrimaryKey() {
    return id;
  }

  @Override
  public List<ColumnDef<YLSearchBarHistory, ?>> getColumns() {
    return columns;
  }

  @Override
  public Object[] convertToArgs(OrmaConnection conn, YLSearchBarHistory model, boolean withoutAutoId) {
    // Without the id, the database assigns the autoincrement key; the full form includes the
    // existing id first.
    return withoutAutoId
        ? new Object[]{model.url, model.keyword}
        : new Object[]{model.id, model.url, model.keyword};
  }

  @Override
  public YLSearchBarHistory newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset) {
    // With offset 0, id is at 0, url at 1 and keyword at 2. The id is filled in after
    // construction.
    YLSearchBarHistory model = new YLSearchBarHistory(cursor.getString(offset + 1), cursor.getString(offset + 2));
    model.id = cursor.getLong(offset);
    return model;
  }
}
