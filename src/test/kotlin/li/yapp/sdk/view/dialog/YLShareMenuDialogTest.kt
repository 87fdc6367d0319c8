/*
 * Drives the share menu dialog over a started main activity and checks what each of its rows does.
 * show installs a listener that records every reported pair in clicks, shows the dialog, then
 * measures and lays out its window by hand until the ListView found by listView has a text for
 * each row. click then taps a row by position, and sent reads the ACTION_CHOOSER intent the
 * activity started and unwraps the intent it offers. The arguments given to newInstance decide
 * which rows appear and what the chosen app receives.
 */
package li.yapp.sdk.view.dialog

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The share menu opened over the main screen (newInstance + show): "other app" sends the text (title and URL) and,
 * when the image may be shared, the image; "save the image" keeps it in Pictures.
 */
@RunWith(RobolectricTestRunner::class)
class YLShareMenuDialogTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Each pair is what the dialog's listener reports, first value then row title. JUnit builds a
     * new test instance per test, so every test starts with this list empty and compares it whole.
     */
    private val clicks = mutableListOf<Pair<String, String>>()

    /**
     * Returns the dialog's list only once every visible row has its text, so positions passed to
     * click match the order of AppLauncher.texts.
     */
    private fun show(main: YLMainActivity, dialog: YLShareMenuDialog): ListView {
        dialog.listener = object : YLShareMenuDialog.OnShareItemClickListener {
            override fun onItemClick(category: String, title: String) {
                clicks += category to title
            }
        }
        dialog.show(main.supportFragmentManager, YLShareMenuDialog.SHARE_MENU_DIALOG_TAG)
        // The dialog object exists only after the fragment transaction from show has run, so wait
        // for it and for it to be showing.
        val shown = AppLauncher.waitFor { dialog.dialog?.takeIf { it.isShowing } }
        return AppLauncher.waitFor {
            val decor = shown.window!!.decorView
            // The dialog's window is not laid out by the activity's frame here, so it is measured
            // with at-most bounds of 1080 x 1920 and laid out on each try; the ListView creates
            // its row views only during layout.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
            listView(decor)?.takeIf { list -> list.childCount > 0 && AppLauncher.texts(list).size == list.childCount }
        }
    }

    /**
     * Depth-first search in child order that returns the first ListView under view, or null when
     * there is none.
     */
    private fun listView(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { listView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun click(list: ListView, position: Int) {
        // performItemClick goes through the list's item click listener, as a tap would, with the
        // row's view and its adapter id.
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
    }

    /** The intent that the chooser started last offers. */
    private fun sent(main: YLMainActivity): Intent {
        // Waits until the activity has started something; each call consumes one recorded start.
        val chooser = AppLauncher.waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun otherAppSendsTheTitleAndTheUrlAsText() {
        val main = AppLauncher.start()
        // No image is passed, so only the first row is listed.
        val list = show(main, YLShareMenuDialog.newInstance(false, "Harbor Store", "shop-harbor", null, null, "https://example.com/shops/harbor"))
        assertEquals(listOf("Share with another app"), AppLauncher.texts(list))

        click(list, 0)
        val send = sent(main)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // The shared text is the title, a newline, then the URL.
        assertEquals("Harbor Store\nhttps://example.com/shops/harbor", send.getStringExtra(Intent.EXTRA_TEXT))
        // With a title given, the listener's first value is that title.
        assertEquals(listOf("Harbor Store" to "Share with another app"), clicks)
    }

    @Test
    fun otherAppSendsTheImageWithTheTextThroughTheAppsFileProvider() {
        val main = AppLauncher.start()
        // The image is served by the rule's server, so sharing it has to download it first.
        val imageUrl = api.server.baseUrl() + "/images/shop/harbor-front.png"
        val list = show(main, YLShareMenuDialog.newInstance(true, "Harbor Store", "shop-harbor", imageUrl, "image/jpeg", "https://example.com/shops/harbor"))
        assertEquals(listOf("Share with another app", "Save the image"), AppLauncher.texts(list))

        click(list, 0)
        val send = sent(main)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        assertEquals("Harbor Store\nhttps://example.com/shops/harbor", send.getStringExtra(Intent.EXTRA_TEXT))
        val stream: Uri = send.getParcelableExtra(Intent.EXTRA_STREAM)!!
        // The stream URI uses the authority li.yapp.sdk.fileprovider, and its images path maps to
        // the images folder of the cache, as the next lines check.
        assertEquals("content://li.yapp.sdk.fileprovider/images/harbor-front.png", stream.toString())
        // Without this flag the receiving app could not read the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val file = File(File(main.cacheDir, "images"), "harbor-front.png")
        assertTrue(file.length() > 0)
        // Reading through the content resolver gives as many bytes as the cached file holds, so
        // the URI resolves to that file.
        main.contentResolver.openInputStream(stream)!!.use { assertEquals(file.length(), it.readBytes().size.toLong()) }
    }

    @Test
    fun withoutAUrlOrAnImageThereIsNothingToSend() {
        val main = AppLauncher.start()
        // No title and no URL, and no image.
        val list = show(main, YLShareMenuDialog.newInstance(false, null, "shop-harbor", null, null, null))

        click(list, 0)
        // Waiting for the listener first gives any chooser start time to be recorded before the
        // check below.
        AppLauncher.waitFor { clicks.isNotEmpty() }
        assertNull(shadowOf(main).nextStartedActivity)
        // Without a title the listener's first value is the third argument.
        assertEquals(listOf("shop-harbor" to "Share with another app"), clicks)
    }

    @Test
    fun saveTheImageKeepsItInPicturesAndSaysWhere() {
        val main = AppLauncher.start()
        val imageUrl = api.server.baseUrl() + "/images/shop/harbor-front.png"
        // Title, id and URL are empty; saving depends only on the image.
        val list = show(main, YLShareMenuDialog.newInstance(true, "", "", imageUrl, "image/jpeg", ""))

        // Position 1 is the second row, "Save the image".
        click(list, 1)
        // among the dialogs shown, as the main screen may show (and dismiss) its loading dialog after it
        val saved = AppLauncher.waitFor {
            // Picked by its message, since other AlertDialogs may be among those shown.
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { shadowOf(it).message?.startsWith("The image was saved") == true }
        }
        // The message ends with the MediaStore content URI of the saved picture.
        assertTrue(shadowOf(saved).message.toString().startsWith("The image was saved: content://media/external/images/media/"))
        // For this row the listener's first value is the image URL.
        assertEquals(listOf(imageUrl to "Save the image"), clicks)
    }
}
