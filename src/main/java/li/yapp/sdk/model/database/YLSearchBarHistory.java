package li.yapp.sdk.model.database;

/**
 * A keyword entered in the search bar of a page, kept in that page's history.
 * {@code url} identifies the page.
 * Stored by Orma in the table YLSearchBarHistory; {@code id} is its autoincrement key.
 */
public class YLSearchBarHistory {

  public long id;

  public String url;

  public String keyword;

  public YLSearchBarHistory(String url, String keyword) {
    this.url = url;
    this.keyword = keyword;
  }
}
