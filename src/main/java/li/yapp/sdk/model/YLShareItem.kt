package li.yapp.sdk.model

/**
 * An item of the share menu: its icon (a drawable resource) and its title, which also tells the items apart.
 */
data class YLShareItem(val iconRes: Int, val title: String)
