/*
 * Maps YLPrSearchHistory objects to and from rows of their table. The columns list orders id, url,
 * title, imageURL and link. convertToArgs emits values in that order and newModelFromCursor reads
 * cursor positions in the same order, so a change to one must be mirrored in the others. Only link
 * is nullable.
 */
package li.yapp.sdk.model.database;

import android.database.Cursor;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;

import java.util.Arrays;
import java.util.List;

/**
 * The table of {@link YLPrSearchHistory}: columns id, url, title, imageURL, link.
 */
public class YLPrSearchHistory_Schema implements Schema<YLPrSearchHistory> {

  public static final YLPrSearchHistory_Schema INSTANCE = new YLPrSearchHistory_Schema();

  public final ColumnDef<YLPrSearchHistory, Long> id = new ColumnDef<>(this, "id", "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTOINCREMENT);

  public final ColumnDef<YLPrSearchHistory, String> url = new ColumnDef<>(this, "url", "TEXT", 0);

  public final ColumnDef<YLPrSearchHistory, String> title = new ColumnDef<>(this, "title", "TEXT", 0);

  public final ColumnDef<YLPrSearchHistory, String> imageURL = new ColumnDef<>(this, "imageURL", "TEXT", 0);

  /**
   * Unlike url, title and imageURL, this column is NULLABLE, so a row may hold no link.
   */
  public final ColumnDef<YLPrSearchHistory, String> link = new ColumnDef<>(this, "link", "TEXT", ColumnDef.NULLABLE);

  /**
   * Initialized after the five column fields; initializers run in textual order, so moving this up
   * would store nulls.
   */
  private final List<ColumnDef<YLPrSearchHistory, ?>> columns = Arrays.<ColumnDef<YLPrSearchHistory, ?>>asList(id, url, title, imageURL, link);

  @Override
  public String getTableName() {
    return "YLPrSearchHistory";
  }

  @Override
  public ColumnDef<YLPrSearchHistory, Long> getPrimaryKey() {
    return id;
  }

  @Override
  public List<ColumnDef<YLPrSearchHistory, ?>> getColumns() {
    return columns;
  }

  @Override
  public Object[] convertToArgs(OrmaConnection conn, YLPrSearchHistory model, boolean withoutAutoId) {
    // The short form leaves out the id so inserts receive a new autoincrement key.
    return withoutAutoId
        ? new Object[]{model.url, model.title, model.imageURL, model.link}
        : new Object[]{model.id, model.url, model.title, model.imageURL, model.link};
  }

  @Override
  public YLPrSearchHistory newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset) {
    // For offset 0, the cursor holds id at 0, url at 1, title at 2, imageURL at 3 and link at 4.
    // The id is assigned afterwards because the constructor lacks it.
    YLPrSearchHistory model = new YLPrSearchHistory(cursor.getString(offset + 1), cursor.getString(offset + 2), cursor.getString(offset + 3), cursor.getString(offset + 4));
    model.id = cursor.getLong(offset);
    return model;
  }
}
