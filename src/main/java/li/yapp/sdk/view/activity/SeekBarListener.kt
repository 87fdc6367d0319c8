/*
 * Turns seek bar moves into page selections on the view model, but only while the bar is shown,
 * and keeps seek mode on for the length of a drag.
 */
package li.yapp.sdk.view.activity

import android.widget.SeekBar
import li.yapp.sdk.viewmodel.activity.PagerPosition

internal class SeekBarListener(
    private val activity: YLBookReaderActivity
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Programmatic progress changes also arrive here, because fromUser is not checked.
        if (seekBar.isShown) {
            activity.viewModel.selectPage(PagerPosition(progress))
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        activity.viewModel.inSeekMode.setValue(true)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.viewModel.inSeekMode.setValue(false)
    }
}
