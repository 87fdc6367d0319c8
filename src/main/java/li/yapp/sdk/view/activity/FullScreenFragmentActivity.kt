/*
 * Shows any Fragment class full screen, naming it through the intent. start() stores the class
 * name and its arguments as extras. onCreate builds a FrameLayout with a custom background under a
 * FragmentContainerView and, on first creation only, creates the fragment through the fragment
 * factory. The container id is kept in the saved state, so after recreation the fragment that
 * FragmentManager restores finds a container with the same id.
 */
package li.yapp.sdk.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import li.yapp.sdk.R
import li.yapp.sdk.view.YLCustomView

class FullScreenFragmentActivity : FragmentActivity() {
    /**
     * Stays NO_ID until onCreate reuses a saved id or generates one.
     */
    private var fragmentContainerId = View.NO_ID

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("fragmentContainerId", fragmentContainerId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var fragmentClassName = intent?.getStringExtra("fragmentClassName") ?: ""
        var fragmentArguments = intent?.getParcelableExtra<Bundle>("fragmentArguments") ?: Bundle()

        // With no class name, no content view is set and the activity stays blank.
        if( fragmentClassName.length > 0) {
            val fragmentContainer = FragmentContainerView(this)
            fragmentContainerId = savedInstanceState?.getInt("fragmentContainerId", View.NO_ID)
                ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
            fragmentContainer.id = fragmentContainerId
            val contentView = FrameLayout(this)
            // The background is added first, so the container, added after it, is drawn on top.
            val backgroundView = View.inflate(this, R.layout.custom_background, null)
            contentView.addView(backgroundView)
            contentView.addView(fragmentContainer)

            setContentView(contentView)

            YLCustomView.customActivityView(this)
            // On recreation FragmentManager restores the fragment itself, so making one here would
            // add a duplicate. If instantiation fails, only the background remains.
            if (savedInstanceState == null) try {
                val newFragment =
                    supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentClassName)
                newFragment.arguments = fragmentArguments
                supportFragmentManager.beginTransaction()
                    .replace(fragmentContainer.id, newFragment)
                    .commit()
            } catch (e: Fragment.InstantiationException) {
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, fragment:Fragment) {
            start(activity, fragment.javaClass, fragment.arguments)
        }

        @JvmStatic
        fun start(activity: Activity, fragmentClass: Class<out Fragment>, fragmentArguments:Bundle?) {
            val intent = Intent(activity, FullScreenFragmentActivity::class.java)
            intent.putExtra("fragmentClassName", fragmentClass.name)
            // Null arguments leave the extra unset, and onCreate then uses an empty Bundle.
            intent.putExtra("fragmentArguments", fragmentArguments)
            activity.startActivity(intent)
        }
    }

}
