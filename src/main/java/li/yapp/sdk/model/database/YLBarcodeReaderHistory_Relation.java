/*
 * A query over the barcode history table from which selectors, updaters and deleters are made.
 * Each of them is built from this relation, so conditions added here, such as completionEq, also
 * narrow the statements they run.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

public class YLBarcodeReaderHistory_Relation extends Relation<YLBarcodeReaderHistory, YLBarcodeReaderHistory_Relation> {

  final YLBarcodeReaderHistory_Schema schema;

  public YLBarcodeReaderHistory_Relation(OrmaConnection conn, YLBarcodeReaderHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  @Override
  public YLBarcodeReaderHistory_Selector selector() {
    return new YLBarcodeReaderHistory_Selector(this);
  }

  @Override
  public YLBarcodeReaderHistory_Updater updater() {
    return new YLBarcodeReaderHistory_Updater(this);
  }

  @Override
  public YLBarcodeReaderHistory_Deleter deleter() {
    return new YLBarcodeReaderHistory_Deleter(this);
  }

  /**
   * Narrows to the history of one screen; the result of where is returned, so calls can be
   * chained.
   */
  public YLBarcodeReaderHistory_Relation completionEq(String completion) {
    return where(schema.completion, "= ?", completion);
  }
}
