package li.yapp.sdk.model.database;

/**
 * A result read by the barcode reader, kept in the history of the screen it was read for.
 * {@code completion} identifies that screen (the MD5 hex of its completion URL).
 * Stored by Orma in the table YLBarcodeReaderHistory; {@code id} is its autoincrement key.
 */
public class YLBarcodeReaderHistory {

  public long id;

  public String completion;

  public String result;

  public YLBarcodeReaderHistory(String completion, String result) {
    this.completion = completion;
    this.result = result;
  }
}
