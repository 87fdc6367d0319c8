package li.yapp.sdk.model.gson

/**
 * A list of categories as one type, so a JSON array of categories can be given its own adapter.
 */
class YLCategoryList : ArrayList<YLCategory>()
