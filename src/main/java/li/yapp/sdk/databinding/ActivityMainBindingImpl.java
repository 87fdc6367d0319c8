/*
 * Concrete binding for the main activity layout, which binds no variables of its own and serves to
 * wire views and drive the included navigation bar binding. Its dirty mask is set to 0x2 by
 * invalidateAll and cleared by executeBindings, which then runs the navigation bar's pending
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each pass through to the
 * navigation bar binding, so the two behave as one unit.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;

import li.yapp.sdk.R;
import li.yapp.sdk.view.YLLoopHScrollView;

public class ActivityMainBindingImpl extends ActivityMainBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 13 slots; the include inside slot 1, the inner app bar layout, puts the navigation_bar
        // binding at slot 2.
        sIncludes = new IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[]{"navigation_bar"}, new int[]{2}, new int[]{R.layout.navigation_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigation_bar_app_bar_layout, 3);
        sViewsWithIds.put(R.id.navigation_bar_content_container, 4);
        sViewsWithIds.put(R.id.track_scroller, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.content_navigation_bar_container, 7);
        sViewsWithIds.put(R.id.bottom_container, 8);
        sViewsWithIds.put(R.id.ad_container, 9);
        sViewsWithIds.put(R.id.tabbar, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
        sViewsWithIds.put(R.id.music_player_container, 12);
    }

    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[9],
                (LinearLayout) bindings[8],
                (FrameLayout) bindings[6],
                (FrameLayout) bindings[7],
                (NavigationBarBinding) bindings[2],
                (FrameLayout) bindings[12],
                (AppBarLayout) bindings[3],
                (LinearLayout) bindings[1],
                (FrameLayout) bindings[4],
                (ProgressBar) bindings[11],
                (LinearLayout) bindings[10],
                (YLLoopHScrollView) bindings[5]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navigationBarAppBarInnerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // executeBindings does not test this bit; it only matters for hasPendingBindings until
            // the next pass clears it.
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full invalidation redraws the navigation bar as well.
        mainNavigationBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With its own mask empty, pending work may still sit in the navigation bar binding.
        return mainNavigationBarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so each id is rejected.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the navigation bar's LiveData bindings observe with the same owner as this
        // one.
        mainNavigationBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of the navigation bar as part of this pass.
        executeBindingsOn(mainNavigationBarLayout);
    }
}
