/*
 * Maps YLBarcodeReaderHistory to its table: it names the table and its columns, turns a model into
 * statement arguments and builds a model back from a cursor row. Both conversions depend on the
 * column order id, completion, result, so adding or moving a column means changing the column
 * list, convertToArgs and newModelFromCursor together.
 */
package li.yapp.sdk.model.database;

import android.database.Cursor;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;

import java.util.Arrays;
import java.util.List;

/**
 * The table of {@link YLBarcodeReaderHistory}: columns id, completion, result.
 */
public class YLBarcodeReaderHistory_Schema implements Schema<YLBarcodeReaderHistory> {

  /**
   * One shared instance; each ColumnDef refers back to it through this.
   */
  public static final YLBarcodeReaderHistory_Schema INSTANCE = new YLBarcodeReaderHistory_Schema();

  public final ColumnDef<YLBarcodeReaderHistory, Long> id = new ColumnDef<>(this, "id", "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTOINCREMENT);

  public final ColumnDef<YLBarcodeReaderHistory, String> completion = new ColumnDef<>(this, "completion", "TEXT", 0);

  public final ColumnDef<YLBarcodeReaderHistory, String> result = new ColumnDef<>(this, "result", "TEXT", 0);

  /**
   * The order here is the order the argument arrays and cursor reads follow.
   */
  private final List<ColumnDef<YLBarcodeReaderHistory, ?>> columns = Arrays.<ColumnDef<YLBarcodeReaderHistory, ?>>asList(id, completion, result);

  @Override
  public String getTableName() {
    return "YLBarcodeReaderHistory";
  }

  @Override
  public ColumnDef<YLBarcodeReaderHistory, Long> getPrimaryKey() {
    return id;
  }

  @Override
  public List<ColumnDef<YLBarcodeReaderHistory, ?>> getColumns() {
    return columns;
  }

  @Override
  public Object[] convertToArgs(OrmaConnection conn, YLBarcodeReaderHistory model, boolean withoutAutoId) {
    // When the database assigns the id, it is left out and the arguments are just completion and
    // result; otherwise id comes first, matching the column list.
    return withoutAutoId
        ? new Object[]{model.completion, model.result}
        : new Object[]{model.id, model.completion, model.result};
  }

  @Override
  public YLBarcodeReaderHistory newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset) {
    // offset is where this table's columns begin in the cursor: id at offset, completion at offset
    // + 1, result at offset + 2.
    YLBarcodeReaderHistory model = new YLBarcodeReaderHistory(cursor.getString(offset + 1), cursor.getString(offset + 2));
    // id is set after construction because the constructor takes only the two text columns.
    model.id = cursor.getLong(offset);
    return model;
  }
}
