package li.yapp.sdk.model.gson.fragmented

/**
 * Start-up data: `{"federations": [{"name": "karte", "id": "..."}]}`.
 */
class YLBootstrapJSON {
    @JvmField var federations: List<YLFederation> = emptyList()
}
