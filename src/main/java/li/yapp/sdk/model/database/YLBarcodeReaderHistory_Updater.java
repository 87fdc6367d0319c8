/*
 * Builds UPDATE statements for YLBarcodeReaderHistory rows. It keeps the schema, from the caller
 * or from the creating relation, and declares no conditions or column setters of its own.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Updater;

public class YLBarcodeReaderHistory_Updater extends Updater<YLBarcodeReaderHistory, YLBarcodeReaderHistory_Updater> {

  final YLBarcodeReaderHistory_Schema schema;

  public YLBarcodeReaderHistory_Updater(OrmaConnection conn, YLBarcodeReaderHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLBarcodeReaderHistory_Updater(YLBarcodeReaderHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }
}
