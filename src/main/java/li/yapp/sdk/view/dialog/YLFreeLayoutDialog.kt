package li.yapp.sdk.view.dialog

import androidx.fragment.app.DialogFragment

/**
 * The free-layout dialog, an inject target of the app's Dagger graph (which gives it nothing). Its screen isn't
 * part of the app yet.
 */
class YLFreeLayoutDialog : DialogFragment()
