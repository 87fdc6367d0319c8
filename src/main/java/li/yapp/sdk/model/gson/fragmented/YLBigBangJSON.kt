package li.yapp.sdk.model.gson.fragmented

/**
 * The application device id issued by the server: `{"adid": "..."}`. An empty id means none.
 */
data class YLBigBangJSON(val adid: String = "")
