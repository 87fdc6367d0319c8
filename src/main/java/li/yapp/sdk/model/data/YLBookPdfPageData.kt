/*
 * Serves book pages by rendering each page of a PDF, read through a content resolver, into a
 * bitmap. The renderer opens on first use, so the first read of pageCount or the first
 * getPageBitmap opens the file. Rendering runs on the default dispatcher, and each instance uses
 * its own mutex.
 */
package li.yapp.sdk.model.data

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

data class YLBookPdfPageData(
        override val id: String,
        override val title: String,
        override val bindingDirection: YLBookPagesData.BindingDirection,
        override val buyButtonLabel: String,
        override val recommendBook: YLBookPagesData.RecommendBook?,
        val contentResolver: ContentResolver,
        val uri: Uri) : YLBookPagesData {
    /**
     * If the resolver returns no descriptor, this throws FileNotFoundException; Kotlin lazy then
     * tries the open again on the next access.
     */
    private val renderer: PdfRenderer by lazy {
        val descriptor = contentResolver.openFileDescriptor(uri, "r") ?: throw FileNotFoundException()

        PdfRenderer(descriptor)
    }
    /**
     * PdfRenderer allows only one open page at a time, so everything from openPage to close runs
     * inside this lock.
     */
    private val mutex = Mutex()

    override val pageCount : Int
        get() = renderer.pageCount

    override suspend fun getPageBitmap(context: Context, position: Int): Bitmap = withContext(Dispatchers.Default) {
        if (position >= pageCount) throw IndexOutOfBoundsException()
        return@withContext mutex.withLock {
            val page = renderer.openPage(position)
            // Page size is in points and is scaled by three, so a 612 by 792 page yields a 1836 by
            // 2376 bitmap.
            Bitmap.createBitmap(
                    (page.width * 3.0).toInt(),
                    (page.height * 3.0).toInt(),
                    Bitmap.Config.ARGB_8888).apply {
                val canvas = Canvas(this)
                canvas.drawColor(Color.WHITE)

                canvas.drawBitmap(this, 0f, 0f, null)
                page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                page.close()
            } ?: throw IllegalStateException()
        }
    }
}
