package li.yapp.sdk.model.gson.fragmented

/**
 * An id the user has with a federated service: `{"name": "karte", "id": "..."}`.
 */
class YLFederation {
    @JvmField var name: String = ""
    @JvmField var id: String = ""

    /**
     * Known service names, as they appear in `name`.
     */
    enum class Name(val value: String) {
        KARTE("karte")
    }
}
