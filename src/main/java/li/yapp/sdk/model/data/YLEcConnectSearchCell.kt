package li.yapp.sdk.model.data

import android.view.View
import androidx.annotation.StringRes

/**
 * One condition row of the search screen: the condition's name (labelRes) and its current value,
 * each in its colour; callback runs when the row is tapped.
 */
data class YLEcConnectSearchCell(
    @StringRes val labelRes: Int,
    val labelColor: Int,
    val value: String,
    val valueColor: Int,
    val callback: (View) -> Unit
)
