/*
 * Turns a book feed into page data for a reader, either as a list of page image URLs or as a
 * locally downloaded PDF. requestBookPages fetches the feed through the repository, reads the
 * binding direction, the "via" link title and the recommended book from it, and then branches on
 * the first page URL. The PDF branch calls downloadPDF, which enqueues or reuses a DownloadManager
 * download, polls it, and resolves the saved file through findExistingDownloadUri. Progress goes
 * out through a shared Channel as percentages from 0 to 100.
 */
package li.yapp.sdk.usecase.activity

import android.app.DownloadManager
import android.content.ContentUris
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

import li.yapp.sdk.model.data.YLBookData
import li.yapp.sdk.model.data.YLBookImageListPageData
import li.yapp.sdk.model.data.YLBookPagesData
import li.yapp.sdk.model.data.YLBookPdfPageData
import li.yapp.sdk.repository.activity.YLBookReaderRepository
import li.yapp.sdk.support.YLGlideSupport

/**
 * Uses one Glide RequestManager to wait for the first page image and one DownloadManager for PDF
 * downloads.
 */
class YLBookReaderUseCase(
    private val repository: YLBookReaderRepository,
    private val glideRequestManager: RequestManager,
    private val downloadManager: DownloadManager
) {
    companion object {
        val TAG = YLBookReaderUseCase::class.java.simpleName
    }

    /**
     * Needs the feed to have at least one entry, since the first entry decides the branch. Returns
     * YLBookPdfPageData for a PDF and YLBookImageListPageData otherwise.
     */
    suspend fun requestBookPages(context: Context, bookData: YLBookData, progress: Channel<Int>): YLBookPagesData {

        // trySend does not suspend. If the channel cannot take the value right away, the value is
        // dropped.
        progress.trySend(0)
        val jsonObj = repository.requestBookSkuJSON(bookData.requestUrl)

        val bindingDirection = jsonObj.feed.category.firstOrNull{
            // Splits the scheme on "/", drops trailing empty parts and compares the last segment,
            // so ".../book?binding/" still matches "book?binding".
            it._scheme.split("\\/".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray().last() == "book?binding"
        }?.let {
            // A term of "1" means Left and any other integer means Right. A term that is not a
            // number makes toInt throw.
            when (it._term.toInt()) {
                1 -> YLBookPagesData.BindingDirection.Left
                else -> YLBookPagesData.BindingDirection.Right
            }
        } ?: YLBookPagesData.BindingDirection.Right


        // The title of the first link with rel "via" becomes the buy button label, or an empty
        // string when there is none.
        val ownerProfileImageUrl = jsonObj.feed.link.find{ it._rel == "via" }?._title ?: ""

        // A recommended book needs both a related JPEG link, used as the cover, and a related JSON
        // link. If either is missing, this is null.
        val recommendBook = jsonObj.feed.link.find{
            it._rel == "related" && it._type == "image/jpeg"
        }?.let { coverLink -> jsonObj.feed.link.find{ it._rel == "related" && it._type == "application/json" }?.let {
            jsonLink -> YLBookPagesData.RecommendBook(jsonLink._title, coverLink._href, jsonLink)
        }}

        val pageImageUrlList = jsonObj.feed.entry.map { it.content._src }

        val id = jsonObj.feed.id
        val bookTitle = jsonObj.feed.title

        // Only the first entry's URL is checked, and a ".pdf" ending sends the whole book down the
        // PDF path.
        if(pageImageUrlList[0].endsWith(".pdf"))  {

            val pdfLocalUri = downloadPDF(context, pageImageUrlList[0], bookTitle, progress)

            return YLBookPdfPageData(
                id = id,
                title = bookTitle,
                bindingDirection = bindingDirection,
                buyButtonLabel = ownerProfileImageUrl,
                recommendBook = recommendBook,
                contentResolver = context.contentResolver,
                uri = pdfLocalUri
            )
        }

        // Suspends until the first page image has loaded, and throws if it fails. Only then are the
        // rest preloaded and the pages returned.
        suspendCoroutine<Unit> {
            continuation ->
            glideRequestManager.load(pageImageUrlList[0]).into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed first image makes the suspended call throw, so no page data is
                    // returned.
                    continuation.resumeWithException(FileNotFoundException(pageImageUrlList[0]))
                }
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The list includes the first page again, and each URL is handed to
                    // YLGlideSupport's download on an I/O thread.
                    val observable = Observable.fromIterable(pageImageUrlList)
                        .subscribeOn(Schedulers.io())
                    //300ms遅延させてから画像をプリロード
                    val unit = TimeUnit.MILLISECONDS
                    val scheduler = Schedulers.computation()
                    observable.delay(300L, unit, scheduler, false)
                        .subscribeOn(Schedulers.io())
                        .map { url -> YLGlideSupport.with(context).submitDownloadFile(url) }
                        .subscribe({ }, { Log.e(TAG, "[loadImage][preloadSubscription] e.message=${it.message}", it) }, Functions.EMPTY_ACTION, Functions.emptyConsumer())

                    // Reports 100 before resuming, so the caller sees completion before it gets
                    // the page data.
                    progress.trySend(100)
                    continuation.resume(Unit)
                }
            })
        }
        return YLBookImageListPageData(
            id = id,
            title = bookTitle,
            bindingDirection = bindingDirection,
            buyButtonLabel = ownerProfileImageUrl,
            recommendBook = recommendBook,
            pageUrls = pageImageUrlList
        )
    }

    suspend fun downloadPDF(
        context: Context,
        url: String,
        title: String,
        notifyProgress: Channel<Int>
    ): Uri {
        val pdfUri = Uri.parse(url)

        var downloadId: Long = -1L


        // A new download is enqueued only when no saved copy is found, and it is saved in the
        // public Downloads folder under the URL's last path segment.
        if (findExistingDownloadUri(context, pdfUri) == null) {
            downloadId = downloadManager.enqueue(
                DownloadManager.Request(pdfUri)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pdfUri.lastPathSegment)
                    .setTitle(title)
                    .setMimeType("application/pdf")
            )
        }

        // When a copy already exists, this looks for an existing DownloadManager row with the same
        // URL so that a download still in progress is followed to its end.
        if (downloadId == -1L) {
            downloadManager.query(DownloadManager.Query()).use {
                while (it.moveToNext()) {
                    val downloadUri = it.getString(it.getColumnIndex(DownloadManager.COLUMN_URI))
                    if(downloadUri == url) {
                        downloadId = it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID))
                        break
                    }
                }
            }
        }

        if (downloadId != -1L) {
            val query = DownloadManager.Query().setFilterById(downloadId)

            // A missing row counts as failed, which ends the polling loop.
            fun getStatus(): Int {
                downloadManager.query(query).use {
                    if (!it.moveToFirst()) {
                        return DownloadManager.STATUS_FAILED
                    }
                    val total = it.getInt(it.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    val downloaded = it.getInt(it.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val status = it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    if (total > 0 && downloaded >= 0) {
                        // Uses Long math so large files don't overflow. For example, 512000 bytes
                        // of 2048000 gives 25.
                        notifyProgress.trySend((downloaded.toLong() * 100 / total).toInt())
                    }
                    return status
                }
            }

            // Waits 500 ms before every status check and stops only on success or failure.
            do {
                delay(500)
            } while (getStatus().let { it != DownloadManager.STATUS_FAILED && it != DownloadManager.STATUS_SUCCESSFUL })
        }

        // Looks up the saved file again whether the download succeeded or failed, and throws when
        // none is found.
        return findExistingDownloadUri(context, pdfUri) ?: throw FileNotFoundException()
    }

    fun findExistingDownloadUri(context: Context, uri: Uri): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), uri.lastPathSegment ?: "")

            return if(target.exists()) Uri.fromFile(target) else null
        } else {
            val filename = uri.lastPathSegment ?: ""
            val selection = "${MediaStore.Downloads.TITLE} = ?"
            val sortOrder = "${MediaStore.Downloads.TITLE} ASC"
            val projection = arrayOf(
                MediaStore.Downloads._ID,
                MediaStore.Downloads.TITLE
            )
            // MediaStore stores titles without the extension, so "vol1.pdf" is searched for as
            // "vol1".
            val title = filename.substring(0, filename.lastIndexOf("."))

            return context.contentResolver.query(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection, selection, arrayOf(title), sortOrder
            )?.use {
                // The first matching row gives the ID, which is appended to the Downloads content
                // URI.
                if (it.count > 0) {
                    it.moveToNext()
                    ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, it.getLong(it.getColumnIndex(MediaStore.Downloads._ID)))
                } else {
                    null
                }
            }
        }
    }

}
