package li.yapp.sdk.viewmodel.fragment

import androidx.lifecycle.ViewModel

/**
 * View model of the photo frame screen.
 */
class YLPhotoFrameViewModel : ViewModel()
