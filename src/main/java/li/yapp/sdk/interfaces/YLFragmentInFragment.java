package li.yapp.sdk.interfaces;

import androidx.fragment.app.Fragment;

/**
 * A fragment that hosts other fragments (a tab's root, a two-page view, ...): the screen asks it before handling
 * back itself.
 */
public interface YLFragmentInFragment {
    /** The root fragment that holds this one's content, or null. */
    Fragment getContentRootFragment();

    /** The fragments shown in front now. */
    Fragment[] getFrontFragments();

    /** Pops this fragment's own back stack once; false when there was nothing to pop. */
    boolean popFirstBackStack();

    /** Reloads what is in front, when this fragment comes to the front again. */
    void refreshOnViewInFront();

    void requestDisallowInterceptTouchEvent(boolean disallowIntercept);
}
