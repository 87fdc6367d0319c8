package li.yapp.sdk.view

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/**
 * The navigation bar above the content: the screen's title in the tab bar document's colours and, when the tab
 * bar names one, a right button that opens that entry.
 */
class YLNavigationBar(private val activity: Activity, private val rightButtonEntry: YLTabbarJSON.Entry?) {

    fun draw(binding: NavigationBarBinding) {
        paint(binding)
        binding.navigationRightContainer.removeAllViews()
        rightButtonEntry?.let { entry ->
            binding.navigationRightContainer.addView(TextView(activity).apply {
                text = entry.title
                gravity = Gravity.CENTER
                setPadding(padding, 0, padding, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setTextColor(YLCustomView.configColor(activity, "navigationbar-title-color", Color.WHITE))
                setOnClickListener { YLRedirectConfig.from(activity).entry(entry).redirect() }
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * A screen's own navigation bar in parentContainer, with its buttons, over the main one (mainBar), which is
     * hidden until the screen removes its bar.
     */
    fun createContentNavigationBar(parentContainer: FrameLayout, leftContentButton: RelativeLayout?,
                                   rightContentButton: RelativeLayout?, mainBar: NavigationBarBinding?): NavigationBarBinding? {
        val binding = NavigationBarBinding.inflate(LayoutInflater.from(activity), parentContainer, true)
        paint(binding)
        binding.navigationTitle.text = mainBar?.navigationTitle?.text
        leftContentButton?.let { binding.navigationLeftContainer.addView(it) }
        rightContentButton?.let { binding.navigationRightContainer.addView(it) }
        mainBar?.navigationBarContainer?.visibility = View.GONE
        return binding
    }

    private fun paint(binding: NavigationBarBinding) {
        binding.navigationBarContainer.setBackgroundColor(
            YLCustomView.configColor(activity, "navigationbar-background-color", Color.DKGRAY))
        binding.navigationTitle.setTextColor(YLCustomView.configColor(activity, "navigationbar-title-color", Color.WHITE))
    }

    private val padding: Int
        get() = (12 * activity.resources.displayMetrics.density).toInt()
}
