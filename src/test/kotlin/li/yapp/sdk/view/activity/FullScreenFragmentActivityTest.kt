/*
 * Tests that FullScreenFragmentActivity.start records an intent which, when a new host is built
 * from it, shows a new instance of the given fragment's class with the same arguments. A host
 * started without that information shows nothing and has no background view. Robolectric only
 * records started activities, so the test reads the intent back and builds the second activity
 * itself.
 */
package li.yapp.sdk.view.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import li.yapp.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The full-screen host: it shows the fragment class it is started with, with its arguments, over the background.
 */
@RunWith(RobolectricTestRunner::class)
class FullScreenFragmentActivityTest {

    /**
     * A public nested class with a no-argument constructor, so the host can create it from its
     * class name.
     */
    class ShownFragment : Fragment()

    @Test
    fun itShowsTheFragmentItIsStartedWithOverTheBackground() {
        /**
         * Any running activity can be the caller; a bare host is simply the one at hand.
         */
        val caller = Robolectric.buildActivity(FullScreenFragmentActivity::class.java).setup().get()
        val fragment = ShownFragment().apply { arguments = Bundle().apply { putString("greeting", "hello") } }

        FullScreenFragmentActivity.start(caller, fragment)

        /**
         * Robolectric does not launch the started activity, so the recorded intent is taken and
         * used to build the host by hand.
         */
        val started = shadowOf(caller).nextStartedActivity
        val host = Robolectric.buildActivity(FullScreenFragmentActivity::class.java, started).setup().get()
        /**
         * single() checks that the host added exactly one fragment, and the cast checks that it is
         * of the class passed to start.
         */
        val shown = host.supportFragmentManager.fragments.single() as ShownFragment
        assertEquals("hello", shown.requireArguments().getString("greeting"))
        assertNotNull(host.findViewById(R.id.custom_background_view))
    }

    @Test
    fun withoutAFragmentClassItShowsNothing() {
        val host = Robolectric.buildActivity(FullScreenFragmentActivity::class.java).setup().get()

        assertNull(host.findViewById(R.id.custom_background_view))
        assertEquals(0, host.supportFragmentManager.fragments.size)
    }
}
