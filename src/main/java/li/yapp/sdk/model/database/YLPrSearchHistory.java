package li.yapp.sdk.model.database;

/**
 * An article opened from the search of a PR list, kept in that list's history.
 * {@code url} identifies the list; {@code link} is the article's link, if any.
 * Stored by Orma in the table YLPrSearchHistory; {@code id} is its autoincrement key.
 */
public class YLPrSearchHistory {

  public long id;

  public String url;

  public String title;

  public String imageURL;

  public String link;

  public YLPrSearchHistory(String url, String title, String imageURL, String link) {
    this.url = url;
    this.title = title;
    this.imageURL = imageURL;
    this.link = link;
  }
}
