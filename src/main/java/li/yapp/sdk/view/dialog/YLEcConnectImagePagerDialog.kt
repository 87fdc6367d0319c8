/*
 * Builds a full-screen black dialog around a ViewPager of images, with a dot indicator and a close
 * button. newInstance sets the images, starting page, layout figures and callback, which
 * onCreateDialog reads once. Each page is an ImageView loaded fit-centre; tapping an image or the
 * close button dismisses the dialog, with state loss allowed. Every later page selection is
 * reported through the callback. The pager slides from the tapped image's offset to its resting
 * place.
 */
package li.yapp.sdk.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import li.yapp.sdk.R
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.custom.YLCircleIndicator

/**
 * The product images full screen, one page each, starting at the tapped one. The pager opens from
 * where the tapped image was (scrollViewY above the middle of a screen rootHeight high) and moves
 * to the middle; the page shown last is handed back through [Callback] so the detail shows it too.
 */
class YLEcConnectImagePagerDialog : DialogFragment() {

    interface Callback {
        fun changeImagePosition(position: Int)
    }

    companion object {
        private val TAG = YLEcConnectImagePagerDialog::class.java.simpleName

        /**
         * Length in milliseconds of the slide from -scrollViewY to zero.
         */
        private const val OPEN_DURATION = 200L

        fun newInstance(imageList: List<String>,
                        position: Int,
                        rootHeight: Int,
                        scrollViewY: Float,
                        callback: Callback): YLEcConnectImagePagerDialog {
            return YLEcConnectImagePagerDialog().also {
                it.imageList = imageList
                it.position = position
                it.rootHeight = rootHeight
                it.scrollViewY = scrollViewY
                it.callback = callback
            }
        }
    }

    private var imageList: List<String> = emptyList()
    /**
     * Index of the first page shown; from then on the pager tracks its own page.
     */
    private var position = 0
    private var rootHeight = 0
    private var scrollViewY = 0f
    private var callback: Callback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The full-screen theme without a title bar makes the dialog cover the whole display.
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_ec_connect_image_pager, null, false)
        val pager = view.findViewById<ViewPager>(R.id.image_pager)
        pager.adapter = ImageAdapter(imageList) { dismissAllowingStateLoss() }
        // This is set after the adapter, so the index falls within its count. The listener is
        // added afterwards, so this first page is not reported through the callback.
        pager.currentItem = position
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                callback?.changeImagePosition(position)
            }
        })
        // The indicator reads the pager's page count here. With one image or none it is hidden,
        // since a single dot tells nothing.
        view.findViewById<YLCircleIndicator>(R.id.image_indicator).run {
            setViewPager(pager)
            visibility = if (imageList.size >= 2) View.VISIBLE else View.GONE
        }
        view.findViewById<View>(R.id.close_button).setOnClickListener { dismissAllowingStateLoss() }
        // A rootHeight of zero or less keeps the layout's own height.
        if (rootHeight > 0) {
            pager.layoutParams = pager.layoutParams.apply { height = rootHeight }
        }
        // from the tapped image's place to the middle
        pager.translationY = -scrollViewY
        // The pager starts shifted up by scrollViewY and animates down to zero. With scrollViewY
        // 300, it moves from -300 to 0 in 200 ms.
        pager.animate().translationY(0f).setDuration(OPEN_DURATION).start()
        dialog.setContentView(view)
        return dialog
    }

    private class ImageAdapter(private val imageList: List<String>, private val onClick: () -> Unit) : PagerAdapter() {

        /**
         * Each page's object is its ImageView itself, so the comparison is between views.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getCount(): Int = imageList.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context).also {
                it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // position lies in 0 until imageList.size, because getCount returns that size.
                YLGlideSupport.with(container.context).fitCenter(imageList[position], it)
                it.setOnClickListener { onClick() }
            }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes exactly the view that instantiateItem added for this page.
            container.removeView(`object` as View)
        }
    }
}
