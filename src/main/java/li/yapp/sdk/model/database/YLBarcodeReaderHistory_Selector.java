/*
 * Builds SELECT queries over YLBarcodeReaderHistory rows. Each filter or ordering method adds to
 * this selector through where or orderBy and returns it, so calls chain. The schema field supplies
 * the column definitions, taken from the caller or from the relation that created the selector.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.rx.RxSelector;

public class YLBarcodeReaderHistory_Selector extends RxSelector<YLBarcodeReaderHistory, YLBarcodeReaderHistory_Selector> {

  final YLBarcodeReaderHistory_Schema schema;

  public YLBarcodeReaderHistory_Selector(OrmaConnection conn, YLBarcodeReaderHistory_Schema schema) {
    super(conn, schema);
    this.schema = schema;
  }

  public YLBarcodeReaderHistory_Selector(YLBarcodeReaderHistory_Relation relation) {
    super(relation);
    this.schema = relation.schema;
  }

  public YLBarcodeReaderHistory_Selector completionEq(String completion) {
    return where(schema.completion, "= ?", completion);
  }

  public YLBarcodeReaderHistory_Selector resultEq(String result) {
    return where(schema.result, "= ?", result);
  }

  /**
   * Rows with the highest id come first.
   */
  public YLBarcodeReaderHistory_Selector orderByIdDesc() {
    return orderBy(schema.id.orderInDescending());
  }
}
