/*
 * Abstract binding for the main activity layout: it exposes twelve views, one of them the included
 * navigation bar's own binding, and declares no bindable variables. The constructor stores each
 * view and registers the navigation bar binding as a contained binding of this one. inflate and
 * bind build the concrete binding with the data binding library's default component, and the
 * concrete class forwards invalidation, pending checks and the lifecycle owner to the navigation
 * bar binding.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import li.yapp.sdk.R;
import li.yapp.sdk.view.YLLoopHScrollView;

public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final FrameLayout contentNavigationBarContainer;

    /**
     * A binding for the included navigation_bar layout, not a view; its own views are reached
     * through it.
     */
    @NonNull
    public final NavigationBarBinding mainNavigationBarLayout;

    @NonNull
    public final FrameLayout musicPlayerContainer;

    @NonNull
    public final AppBarLayout navigationBarAppBarLayout;

    @NonNull
    public final LinearLayout navigationBarAppBarInnerLayout;

    @NonNull
    public final FrameLayout navigationBarContentContainer;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout tabbar;

    @NonNull
    public final YLLoopHScrollView trackScroller;

    /**
     * The concrete binding passes 0 for _localFieldCount, since this layout observes no values.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout adContainer, LinearLayout bottomContainer, FrameLayout content,
            FrameLayout contentNavigationBarContainer, NavigationBarBinding mainNavigationBarLayout,
            FrameLayout musicPlayerContainer, AppBarLayout navigationBarAppBarLayout,
            LinearLayout navigationBarAppBarInnerLayout, FrameLayout navigationBarContentContainer,
            ProgressBar progressBar, LinearLayout tabbar, YLLoopHScrollView trackScroller) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.bottomContainer = bottomContainer;
        this.content = content;
        this.contentNavigationBarContainer = contentNavigationBarContainer;
        this.mainNavigationBarLayout = mainNavigationBarLayout;
        // Links the included binding to this one as its container, right after the field is
        // assigned.
        setContainedBinding(this.mainNavigationBarLayout);
        this.musicPlayerContainer = musicPlayerContainer;
        this.navigationBarAppBarLayout = navigationBarAppBarLayout;
        this.navigationBarAppBarInnerLayout = navigationBarAppBarInnerLayout;
        this.navigationBarContentContainer = navigationBarContentContainer;
        this.progressBar = progressBar;
        this.tabbar = tabbar;
        this.trackScroller = trackScroller;
    }

    /**
     * root may be null; attachToRoot decides whether the inflated view is added to root, as with
     * LayoutInflater.inflate.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from activity_main; the cast holds only for a view from that
     * layout.
     */
    public static ActivityMainBinding bind(@NonNull View view) {
        return (ActivityMainBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_main);
    }
}
