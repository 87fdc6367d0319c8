/*
 * Maps YLFavorite objects to and from rows of the YLFavorite table. Both stored fields are TEXT
 * and may be NULL. The column order in columns is the order convertToArgs writes values and the
 * order newModelFromCursor reads them back.
 */
package li.yapp.sdk.model.database;

import android.database.Cursor;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;

import java.util.Arrays;
import java.util.List;

/**
 * The table of {@link YLFavorite}: columns id, entryId, updatedAt.
 */
public class YLFavorite_Schema implements Schema<YLFavorite> {

  public static final YLFavorite_Schema INSTANCE = new YLFavorite_Schema();

  public final ColumnDef<YLFavorite, Long> id = new ColumnDef<>(this, "id", "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTOINCREMENT);

  /**
   * Marked NULLABLE, as is updatedAt, so rows may hold NULL here; the selector's entryIdIsNotNull
   * excludes such rows.
   */
  public final ColumnDef<YLFavorite, String> entryId = new ColumnDef<>(this, "entryId", "TEXT", ColumnDef.NULLABLE);

  public final ColumnDef<YLFavorite, String> updatedAt = new ColumnDef<>(this, "updatedAt", "TEXT", ColumnDef.NULLABLE);

  private final List<ColumnDef<YLFavorite, ?>> columns = Arrays.<ColumnDef<YLFavorite, ?>>asList(id, entryId, updatedAt);

  @Override
  public String getTableName() {
    return "YLFavorite";
  }

  @Override
  public ColumnDef<YLFavorite, Long> getPrimaryKey() {
    return id;
  }

  @Override
  public List<ColumnDef<YLFavorite, ?>> getColumns() {
    return columns;
  }

  @Override
  public Object[] convertToArgs(OrmaConnection conn, YLFavorite model, boolean withoutAutoId) {
    // Omitting the id lets the database pick the autoincrement key on insert.
    return withoutAutoId
        ? new Object[]{model.entryId, model.updatedAt}
        : new Object[]{model.id, model.entryId, model.updatedAt};
  }

  @Override
  public YLFavorite newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset) {
    // With offset 0, id is at 0, entryId at 1 and updatedAt at 2; updatedAt is read as a string to
    // match its TEXT column.
    YLFavorite model = new YLFavorite(cursor.getString(offset + 1), cursor.getString(offset + 2));
    model.id = cursor.getLong(offset);
    return model;
  }
}
