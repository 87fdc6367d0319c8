package li.yapp.sdk.model.gson

/**
 * Atom person (contributor or author): `{"name": "...", "uri": "..."}`.
 *
 * In a custom tab's feed a contributor names the login form fields (comma-separated, URL-encoded)
 * whose values are saved for the page at `uri`; in the tab bar feed it names the items checked by
 * billing.
 */
class YLContributor {
    @JvmField var name: String = ""
    @JvmField var uri: String = ""
}
