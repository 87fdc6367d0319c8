package li.yapp.sdk.model.database;

/**
 * One analytics event waiting to be sent: {@code data} holds it as JSON.
 * Stored by Orma in the table YLYappliAnalyticsData; {@code id} is its autoincrement key.
 */
public class YLYappliAnalyticsData {

  public long id;

  public String data;

  public YLYappliAnalyticsData(String data) {
    this.data = data;
  }
}
