package li.yapp.sdk.fragment

import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

/**
 * A contact form page: a custom web page whose views the app's own analytics leaves out.
 */
open class YLContactDetailFragment : YLCustomDetailFragment()
