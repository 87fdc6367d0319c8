/*
 * Renders every page of a local PDF into bitmaps when the view is created and adds them, in page
 * order, as ImageViews to the layout R.id.pdf_pages. The file descriptor and PdfRenderer opened in
 * onCreateView are kept in fields and closed in onDestroyView, renderer before descriptor.
 * onDestroy deletes the file only when the argument asks for it and the activity is not being
 * recreated.
 */
package li.yapp.sdk.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import li.yapp.sdk.R
import java.io.File

/**
 * Shows a downloaded PDF file (argument "path") page after page, each page as wide as the screen. With the
 * argument "deleteOnDestroy" the file is deleted when the fragment goes.
 */
class YLPDFFragment : Fragment() {

    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null

    private val file: File?
        get() = arguments?.getString(ARG_PATH)?.let { File(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pdf, container, false)
        val pages = view.findViewById<LinearLayout>(R.id.pdf_pages)
        // Without a path argument the empty layout is returned and nothing is opened, so
        // onDestroyView finds both fields null.
        val file = file ?: return view
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).also { descriptor = it }
        val renderer = PdfRenderer(descriptor).also { renderer = it }
        val width = resources.displayMetrics.widthPixels
        for (index in 0 until renderer.pageCount) {
            // use closes each page before the next one is opened, since PdfRenderer allows only
            // one open page at a time.
            renderer.openPage(index).use { page ->
                val height = maxOf(1, width * page.height / maxOf(1, page.width))
                // The height keeps the page's aspect ratio at screen width: a 612x792 page on a
                // 1080-pixel screen gives 1080*792/612 = 1397 after integer division. The two
                // maxOf(1, ...) calls guard against a zero page width and a zero bitmap height.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // A new ARGB_8888 bitmap starts transparent; filling it white first gives a white
                // background to pages that draw none of their own.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                pages.addView(ImageView(requireContext()).apply {
                    adjustViewBounds = true
                    setImageBitmap(bitmap)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        renderer?.close()
        renderer = null
        descriptor?.close()
        descriptor = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // isChangingConfigurations is true during recreation such as a rotation, so the file
        // survives for the new fragment; with no activity, `!= true` still allows deletion.
        if (arguments?.getBoolean(ARG_DELETE_ON_DESTROY, false) == true && activity?.isChangingConfigurations != true) {
            file?.delete()
        }
    }

    companion object {
        private const val ARG_PATH = "path"
        private const val ARG_DELETE_ON_DESTROY = "deleteOnDestroy"
    }
}
