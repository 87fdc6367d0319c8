/*
 * Maps YLCoupon objects to and from rows of the YLCoupon table. The column list fixes the order in
 * both directions. convertToArgs emits field values in that order for statements, and
 * newModelFromCursor reads cursor columns at the same positions, so these three must change
 * together.
 */
package li.yapp.sdk.model.database;

import android.database.Cursor;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;

import java.util.Arrays;
import java.util.List;

/**
 * The table of {@link YLCoupon}: columns id, couponId, updatedDate, lastUsedDate.
 */
public class YLCoupon_Schema implements Schema<YLCoupon> {

  public static final YLCoupon_Schema INSTANCE = new YLCoupon_Schema();

  public final ColumnDef<YLCoupon, Long> id = new ColumnDef<>(this, "id", "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTOINCREMENT);

  public final ColumnDef<YLCoupon, String> couponId = new ColumnDef<>(this, "couponId", "TEXT", 0);

  public final ColumnDef<YLCoupon, Long> updatedDate = new ColumnDef<>(this, "updatedDate", "INTEGER", 0);

  public final ColumnDef<YLCoupon, Long> lastUsedDate = new ColumnDef<>(this, "lastUsedDate", "INTEGER", 0);

  /**
   * Declared after the four column fields because initializers run in textual order; placed above
   * them, it would fill the list with nulls.
   */
  private final List<ColumnDef<YLCoupon, ?>> columns = Arrays.<ColumnDef<YLCoupon, ?>>asList(id, couponId, updatedDate, lastUsedDate);

  @Override
  public String getTableName() {
    return "YLCoupon";
  }

  @Override
  public ColumnDef<YLCoupon, Long> getPrimaryKey() {
    return id;
  }

  @Override
  public List<ColumnDef<YLCoupon, ?>> getColumns() {
    return columns;
  }

  @Override
  public Object[] convertToArgs(OrmaConnection conn, YLCoupon model, boolean withoutAutoId) {
    // Leaving the id out lets the database assign the autoincrement key; the remaining values keep
    // column order.
    return withoutAutoId
        ? new Object[]{model.couponId, model.updatedDate, model.lastUsedDate}
        : new Object[]{model.id, model.couponId, model.updatedDate, model.lastUsedDate};
  }

  @Override
  public YLCoupon newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset) {
    // Each column sits at offset plus its list index: with offset 0, id is at 0, couponId at 1,
    // updatedDate at 2 and lastUsedDate at 3. The id is set after construction because the
    // constructor does not take it.
    YLCoupon model = new YLCoupon(cursor.getString(offset + 1), cursor.getLong(offset + 2), cursor.getLong(offset + 3));
    model.id = cursor.getLong(offset);
    return model;
  }
}
