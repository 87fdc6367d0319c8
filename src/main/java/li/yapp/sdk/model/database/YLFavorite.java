package li.yapp.sdk.model.database;

/**
 * A favorite: the id of the favored entry and when it was favored (ISO 8601).
 * Stored by Orma in the table YLFavorite; {@code id} is its autoincrement key.
 */
public class YLFavorite {

  public long id;

  public String entryId;

  public String updatedAt;

  public YLFavorite(String entryId, String updatedAt) {
    this.entryId = entryId;
    this.updatedAt = updatedAt;
  }
}
