/*
 * Holds the single pager view of the category layout and offers two ways to get it: inflate builds
 * the view tree from the layout resource, while bind wraps a view tree that already exists. The
 * concrete subclass finds the pager and passes it to the constructor, so the field is set once and
 * never changes.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLScrollableViewPager;

/**
 * The category levels, one page each.
 */
public abstract class FragmentEcConnectCategoryBinding extends ViewDataBinding {
    @NonNull
    public final YLScrollableViewPager categoryPager;

    /**
     * The pager arrives already found in the view tree, and _localFieldCount goes to the base
     * class unchanged.
     */
    protected FragmentEcConnectCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            YLScrollableViewPager categoryPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryPager = categoryPager;
    }

    @NonNull
    public static FragmentEcConnectCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentEcConnectCategoryBinding>inflateInternal(inflater, R.layout.fragment_ec_connect_category,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEcConnectCategoryBinding bind(@NonNull View view) {
        return (FragmentEcConnectCategoryBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_ec_connect_category);
    }
}
