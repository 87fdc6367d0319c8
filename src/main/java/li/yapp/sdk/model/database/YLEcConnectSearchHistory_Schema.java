/*
 * Maps YLEcConnectSearchHistory objects to and from rows of their table. The columns list sets one
 * order (id, keyword, updatedAt), and that order is shared by the arguments convertToArgs builds
 * and the cursor positions newModelFromCursor reads. Adding or moving a column means updating all
 * three places in step.
 */
package li.yapp.sdk.model.database;

import android.database.Cursor;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;

import java.util.Arrays;
import java.util.List;

/**
 * The table of {@link YLEcConnectSearchHistory}: columns id, keyword, updatedAt.
 */
public class YLEcConnectSearchHistory_Schema implements Schema<YLEcConnectSearchHistory> {

  public static final YLEcConnectSearchHistory_Schema INSTANCE = new YLEcConnectSearchHistory_Schema();

  public final ColumnDef<YLEcConnectSearchHistory, Long> id = new ColumnDef<>(this, "id", "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTOINCREMENT);

  public final ColumnDef<YLEcConnectSearchHistory, String> keyword = new ColumnDef<>(this, "keyword", "TEXT", 0);

  public final ColumnDef<YLEcConnectSearchHistory, Long> updatedAt = new ColumnDef<>(this, "updatedAt", "INTEGER", 0);

  /**
   * Comes after the three column fields so they are already set when the list is built; field
   * initializers run top to bottom.
   */
  private final List<ColumnDef<YLEcConnectSearchHistory, ?>> columns = Arrays.<ColumnDef<YLEcConnectSearchHistory, ?>>asList(id, keyword, updatedAt);

  @Override
  public String getTableName() {
    return "YLEcConnectSearchHistory";
  }

  @Override
  public ColumnDef<YLEcConnectSearchHistory, Long> getPrimaryKey() {
    return id;
  }

  @Override
  public List<ColumnDef<YLEcConnectSearchHistory, ?>> getColumns() {
    return columns;
  }

  @Override
  public Object[] convertToArgs(OrmaConnection conn, YLEcConnectSearchHistory model, boolean withoutAutoId) {
    // The withoutAutoId form drops the id so an insert gets a fresh autoincrement key; the full
    // form also carries an existing id.
    return withoutAutoId
        ? new Object[]{model.keyword, model.updatedAt}
        : new Object[]{model.id, model.keyword, model.updatedAt};
  }

  @Override
  public YLEcConnectSearchHistory newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset) {
    // With offset 0, the cursor holds id at 0, keyword at 1 and updatedAt at 2. The constructor
    // takes only keyword and updatedAt, so the id is assigned afterwards.
    YLEcConnectSearchHistory model = new YLEcConnectSearchHistory(cursor.getString(offset + 1), cursor.getLong(offset + 2));
    model.id = cursor.getLong(offset);
    return model;
  }
}
