package li.yapp.sdk.fragment

import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

/**
 * A legal text page (terms, privacy policy): a custom web page whose views the app's own analytics leaves out.
 */
open class YLLegalDetailFragment : YLCustomDetailFragment()
