package li.yapp.sdk.model.database;

/**
 * A keyword searched in the EC shop, with when it was last searched (epoch milliseconds).
 * Stored by Orma in the table YLEcConnectSearchHistory; {@code id} is its autoincrement key.
 */
public class YLEcConnectSearchHistory {

  public long id;

  public String keyword;

  public long updatedAt;

  public YLEcConnectSearchHistory(String keyword, long updatedAt) {
    this.keyword = keyword;
    this.updatedAt = updatedAt;
  }
}
