/*
 * Builds DELETE statements for the barcode history table, narrowed by conditions before it runs.
 * It keeps the schema of the connection or relation it starts from, so conditions added to that
 * relation carry into it.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxDeleter;

public class YLBarcodeReaderHistory_Deleter extends RxDeleter<YLBarcodeReaderHistory, YLBarcodeReaderHistory_Deleter> {

  final YLBarcodeReaderHistory_Schema schema;

  public YLBarcodeReaderHistory_Deleter(OrmaConnection conn, YLBarcodeReaderHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLBarcodeReaderHistory_Deleter(YLBarcodeReaderHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  /**
   * Adds the condition id = ?, with id bound as an argument rather than written into the SQL.
   */
  public YLBarcodeReaderHistory_Deleter idEq(long id) {
    return where(schema.id, "= ?", id);
  }
}
