package li.yapp.sdk.model.data

/**
 * Parts of a shop's card and detail card.
 */
class YLShopCell {

    /**
     * A tag of a shop ("Parking", "Open late"): the `_term` of one of the shop's plain categories (see YLShopJSON).
     */
    data class YLShopTag(val name: String)
}
