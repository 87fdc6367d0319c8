package li.yapp.sdk.model.gson.javascriptinterface

/**
 * Marketing Cloud contact data sent by a page script:
 * `{"subscriberKey": "...", "attributes": {"<name>": "<value>"}}`. Either may be missing.
 */
class SMCUserAttributes {
    @JvmField var subscriberKey: String? = null
    @JvmField var attributes: Map<String, String>? = null
}
