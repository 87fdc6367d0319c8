/*
 * Holds the book screen's views: a horizontal scroll view, its content row and a list. There is no
 * view model and no bound variable. inflate creates the views from the layout, and bind wraps
 * views already inflated from it; the concrete binding only locates them by id.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.view.YLHorizontalScrollView;

public abstract class FragmentBookBinding extends ViewDataBinding {
    @NonNull
    public final ListView list;

    @NonNull
    public final LinearLayout scrollContent;

    @NonNull
    public final YLHorizontalScrollView scrollView;

    /**
     * Arguments come in alphabetical order of name, and the concrete binding passes its mapped
     * views in this same order.
     */
    protected FragmentBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ListView list, LinearLayout scrollContent, YLHorizontalScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.scrollContent = scrollContent;
        this.scrollView = scrollView;
    }

    @NonNull
    public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentBookBinding>inflateInternal(inflater, R.layout.fragment_book, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the same type as inflate, for a view already inflated from the book layout.
     */
    public static FragmentBookBinding bind(@NonNull View view) {
        return (FragmentBookBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_book);
    }
}
