/*
 * Maps YLYappliAnalyticsData objects to and from their table, which has an autoincrement id and a
 * TEXT data column. The columns list sets the order that convertToArgs emits and
 * newModelFromCursor reads, so both must follow any change to it.
 */
package li.yapp.sdk.model.database;

import android.database.Cursor;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;

import java.util.Arrays;
import java.util.List;

/**
 * The table of {@link YLYappliAnalyticsData}: columns id, data.
 */
public class YLYappliAnalyticsData_Schema implements Schema<YLYappliAnalyticsData> {

  public static final YLYappliAnalyticsData_Schema INSTANCE = new YLYappliAnalyticsData_Schema();

  public final ColumnDef<YLYappliAnalyticsData, Long> id = new ColumnDef<>(this, "id", "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTOINCREMENT);

  public final ColumnDef<YLYappliAnalyticsData, String> data = new ColumnDef<>(this, "data", "TEXT", 0);

  /**
   * Built after id and data are initialized; placed earlier, it would hold nulls.
   */
  private final List<ColumnDef<YLYappliAnalyticsData, ?>> columns = Arrays.<ColumnDef<YLYappliAnalyticsData, ?>>asList(id, data);

  @Override
  public String getTableName() {
    return "YLYappliAnalyticsData";
  }

  @Override
  public ColumnDef<YLYappliAnalyticsData, Long> getPrimaryKey() {
    return id;
  }

  @Override
  public List<ColumnDef<YLYappliAnalyticsData, ?>> getColumns() {
    return columns;
  }

  @Override
  public Object[] convertToArgs(OrmaConnection conn, YLYappliAnalyticsData model, boolean withoutAutoId) {
    // Leaving out the id makes the insert take a new autoincrement key, which the deleter's idLe
    // relies on for ordering.
    return withoutAutoId
        ? new Object[]{model.data}
        : new Object[]{model.id, model.data};
  }

  @Override
  public YLYappliAnalyticsData newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset) {
    // With offset 0, id is at 0 and data at 1. The id is assigned after construction since the
    // constructor takes only data.
    YLYappliAnalyticsData model = new YLYappliAnalyticsData(cursor.getString(offset + 1));
    model.id = cursor.getLong(offset);
    return model;
  }
}
